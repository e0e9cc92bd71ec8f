/*
 * Converts objects to Base64 text and back with Java object serialization. convertObjectToString
 * serialises an object to bytes and encodes them. convertStringToObject decodes the text and
 * deserialises it. IO or class errors during either step give null and are not thrown. Both public
 * methods are static synchronized, so they share one lock on the class.
 */
package ru.dortalia.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class ConverterData {

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private ConverterData() {
    }

    private static byte[] prepareBytesToSave(Object saveObject) {
        byte[] buffer;
        ObjectOutput objects = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            objects = new ObjectOutputStream(bytes);
            objects.writeObject(saveObject);
            buffer = bytes.toByteArray();
        } catch (IOException e) {
            // Any IOException, including NotSerializableException for an object whose class is not
            // Serializable, yields null.
            buffer = null;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close; buffer was already copied out.
            try {
                if (objects != null) {
                    objects.close();
                }
            } catch (IOException ignored) {
            }
            try {
                bytes.close();
            } catch (IOException ignored) {
            }
        }
        return buffer;
    }

    private static <T> T getObjectFromBytes(byte[] bufferByte, Class<T> tClass) {
        if (bufferByte == null) {
            return null;
        }
        ByteArrayInputStream bytes = new ByteArrayInputStream(bufferByte);
        Object object;
        ObjectInput objects = null;
        try {
            objects = new ObjectInputStream(bytes);
            object = objects.readObject();
        } catch (ClassNotFoundException | ClassCastException | IOException e) {
            object = null;
        } finally {
            try {
                bytes.close();
            } catch (IOException ignored) {
            }
            try {
                if (objects != null) {
                    objects.close();
                }
            } catch (IOException ignored) {
            }
        }
        return (T) object;
    }

    private static String getStringFromByteArray(byte[] dataArray) {
        // Base64.DEFAULT splits the output into lines, and decoding with the same flag accepts
        // that form.
        return Base64.encodeToString(dataArray, Base64.DEFAULT);
    }

    private static byte[] getByteArrayFromString(String savedStringObject) {
        // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
        // catches it.
        return Base64.decode(savedStringObject, Base64.DEFAULT);
    }

    /**
     * A null object gives null without any serialisation.
     */
    public static synchronized String convertObjectToString(Object object) {
        if (object == null) {
            return null;
        }
        byte[] buffer = prepareBytesToSave(object);
        if (buffer == null) {
            return null;
        }
        return getStringFromByteArray(buffer);
    }

    public static synchronized <T> T convertStringToObject(String data, Class<T> classType) {
        byte[] buffer = getByteArrayFromString(data);
        if (buffer != null) {
            return getObjectFromBytes(buffer, classType);
        }
        return null;
    }

}

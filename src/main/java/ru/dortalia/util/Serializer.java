package ru.dortalia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serializer {

	/**
	 * Writes obj with Java serialization and turns the bytes into a String using ISO-8859-1, which
	 * maps each byte to one char; returns null on IOException.
	 */
	public static String serialize(Object obj) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);
			oo.flush();
			return bo.toString("ISO-8859-1");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reverses serialize by re-encoding the string with ISO-8859-1; returns null if reading fails.
	 */
	public static Object deserialize(String buffArray) {

		try {
			byte[] bytes = buffArray.getBytes("ISO-8859-1");
			ByteArrayInputStream bi = new ByteArrayInputStream(bytes);

			ObjectInputStream oi;

			oi = new ObjectInputStream(bi);
			return oi.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}

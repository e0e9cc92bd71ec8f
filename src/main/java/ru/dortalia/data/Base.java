/*
 * Shares one placeholder for empty values, read from App when the class loads.
 */
package ru.dortalia.data;

import ru.dortalia.App;

abstract class Base {

    static String emptyValuePlaceholder = App.getDefaultPropertyValuePlaceholder();

}

package ru.dortalia.consts;

/**
 * Класс всех констант, касающихся API
 */
public class ApiConst extends BaseApiConst {

}

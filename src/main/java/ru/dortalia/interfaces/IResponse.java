/*
 * Empty marker interface that lets response classes share one common type.
 */
package ru.dortalia.interfaces;

public interface IResponse {
}

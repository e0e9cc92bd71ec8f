/*
 * Has the same fields as UsersResponse. Because equals compares exact classes, the two are never
 * equal.
 */
package ru.dortalia.data;

public class RecommendationsResponse extends UsersResponse {
}

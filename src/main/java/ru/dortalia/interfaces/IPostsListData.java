/*
 * Empty marker interface that lets implementing types share one posts-list element type.
 */
package ru.dortalia.interfaces;

public interface IPostsListData {
}

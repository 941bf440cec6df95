/*
 * An empty request body with no fields, sent when deleting the user's photo.
 */
package com.soltator.requestbodies;

public class DeleteUserPhotoBody {
}

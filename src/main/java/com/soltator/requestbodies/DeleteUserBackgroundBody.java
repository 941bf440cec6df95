/*
 * An empty request body with no fields, sent when deleting the user's background.
 */
package com.soltator.requestbodies;

public class DeleteUserBackgroundBody {
}

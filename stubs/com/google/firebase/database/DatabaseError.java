/*
 * Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database has no access
 * rules and never cancels a listener, so none is ever raised.
 */
package com.google.firebase.database;

/**
 * Empty here, unlike Firebase's class, which has getCode, getMessage and toException.
 */
public class DatabaseError {
}

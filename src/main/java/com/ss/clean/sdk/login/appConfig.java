/*
 * Declares appConfig in the login package as a class with no members.
 */
package com.ss.clean.sdk.login;

public class appConfig {
}

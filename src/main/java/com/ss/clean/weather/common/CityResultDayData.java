/*
 * Declares CityResultDayData as a public class with no fields or methods.
 */
package com.ss.clean.weather.common;

public class CityResultDayData {
}

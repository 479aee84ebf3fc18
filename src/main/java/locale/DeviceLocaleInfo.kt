/*
 * Declares read-only access to the device's time zone ID and language.
 */
package locale

interface DeviceLocaleInfo {
  val timeZoneId: String
  val language: String
}

/*
 * Generic class over T that declares no state or behaviour.
 */
package app.chat.sdk.util.throttle

class Throttle<T>

/*
 * An empty internal class with no state or members.
 */
package app.push.sounds

internal class SoundCopyResult

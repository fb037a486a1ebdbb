/*
 * An injectable class with no members, built through its no-argument constructor.
 */
package app.socket.obfuscation

import javax.inject.Inject

internal class Obfuscator @Inject constructor()

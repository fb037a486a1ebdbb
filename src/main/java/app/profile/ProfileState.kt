/*
 * Holds the profile id, which defaults to empty so a state can be created without arguments.
 */
package app.profile

data class ProfileState(val id: String = "")

/*
 * A second name for Coil's RoundedCornersTransformation; both names refer to the same class.
 */
package app.image.transform

typealias CornerRadiusTransformation = coil.transform.RoundedCornersTransformation

/** Stand-in: the name the app's sources give to androidx.annotation.DrawableRes. */
package androidx.annotation; public @interface u {}

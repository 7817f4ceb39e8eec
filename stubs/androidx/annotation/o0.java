/** Stand-in: the name the app's sources give to androidx.annotation.Nullable. */
package androidx.annotation; public @interface o0 {}

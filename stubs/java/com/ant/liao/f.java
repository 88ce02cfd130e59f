/*
 * Small working replacement for the GifView library's image-type enum (outside library, not
 * served by a registry); GifView draws every type the same way.
 */
package com.ant.liao;

public enum f {
    COVER
}

/*
 * Mutable pairing of gallery type and load type; the generated equals and hashCode use both
 * fields.
 */
package com.drasano.gallery.enums

data class  GalleryActionBus(var galleryType: GalleryType, var loadType: LoadType)

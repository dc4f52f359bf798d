/*
 * Synchronized registry that answers which ResourceTranscoder converts one class into another.
 * When the source type is already assignable to the target, no conversion is needed and the unit
 * transcoder is used. Otherwise, entries are checked in registration order and the first entry
 * whose source accepts fromClass and whose target fits toClass is used.
 */
package unnamed;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List transcoders = new ArrayList();

    public synchronized ResourceTranscoder findTranscoder(Class fromClass, Class toClass) {
        ResourceTranscoder transcoder;
        if (toClass.isAssignableFrom(fromClass)) {
            transcoder = UnitTranscoder.get();
        } else {
            for (TranscoderEntry transcoderEntry : (List<TranscoderEntry>) this.transcoders) {
                if (transcoderEntry.matches(fromClass, toClass)) {
                    return transcoderEntry.transcoder;
                }
            }
            // Finding no match is reported as an exception rather than as null.
            throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
        }
        return transcoder;
    }

    /**
     * Adds toClass once per matching entry, or once when no conversion is needed, and returns an
     * empty list when nothing matches.
     */
    public synchronized List findTargets(Class fromClass, Class toClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        if (toClass.isAssignableFrom(fromClass)) {
            arrayList.add(toClass);
        } else {
            for (TranscoderEntry transcoderEntry : (List<TranscoderEntry>) this.transcoders) {
                if (transcoderEntry.matches(fromClass, toClass)) {
                    arrayList.add(toClass);
                }
            }
        }
        return arrayList;
    }

    public synchronized void register(Class fromClass, Class toClass, ResourceTranscoder resourceTranscoder) {
        this.transcoders.add(new TranscoderEntry(fromClass, toClass, resourceTranscoder));
    }

    public static final class TranscoderEntry {
        public final Class sourceType;
        public final ResourceTranscoder transcoder;
        public final Class targetType;

        public TranscoderEntry(Class fromClass, Class toClass, ResourceTranscoder resourceTranscoder) {
            this.sourceType = fromClass;
            this.targetType = toClass;
            this.transcoder = resourceTranscoder;
        }

        public boolean matches(Class fromClass, Class toClass) {
            // The source side accepts subtypes and the target side accepts supertypes, so an entry
            // from Object to String matches a request from Integer to CharSequence.
            return this.sourceType.isAssignableFrom(fromClass) && toClass.isAssignableFrom(this.targetType);
        }
    }
}

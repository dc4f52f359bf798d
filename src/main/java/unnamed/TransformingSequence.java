/*
 * Lazily flattens a sequence. Each source item goes through transformer, and the result goes
 * through iteratorFunction to get an iterator. The iterator returned here walks those inner
 * iterators one after another, pulling source items only when needed and skipping any whose
 * iterator is empty. It is read-only.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;

public final class TransformingSequence implements Sequence {
    public final Sequence sequence;
    public final Function1 transformer;
    public final Function1 iteratorFunction;

    public TransformingSequence(Sequence sequence, Function1 transformer, Function1 iteratorFunction) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        Intrinsics.checkNotNullParameter(iteratorFunction, "iterator");
        this.sequence = sequence;
        this.transformer = transformer;
        this.iteratorFunction = iteratorFunction;
    }

    /**
     * Accessors used by the iterator below to read the enclosing sequence's fields.
     */
    public static final Function1 getIteratorFunction(TransformingSequence it) {
        return it.iteratorFunction;
    }

    public static final Sequence getSequence(TransformingSequence it) {
        return it.sequence;
    }

    public static final Function1 getTransformer(TransformingSequence it) {
        return it.transformer;
    }

    @Override
    public Iterator iterator() {
        // Each call to iterator() makes a new iterator with its own position over a new source
        // iterator.
        final class FlatteningIterator implements Iterator, KMappedMarker {
            public final Iterator sourceIterator;

            /**
             * Inner iterator being drained; it is null before the first item and after one runs
             * out.
             */
            public Iterator currentIterator;

            {
                this.sourceIterator = getSequence(TransformingSequence.this).iterator();
            }

            /**
             * Leaves currentIterator on an iterator that has a next element, or returns false once
             * the source is used up. Example: for source [a, b], where a maps to an empty iterator
             * and b to [1, 2], the first call drops a's iterator, keeps b's and returns true.
             */
            public final boolean advance() {
                if (currentIterator != null && !currentIterator.hasNext()) {
                    currentIterator = null;
                }

                while (true) {
                    if (currentIterator == null) {
                        if (!sourceIterator.hasNext()) {
                            return false;
                        }

                        // Transform the item and get its iterator
                        Object item = sourceIterator.next();
                        Iterator itemIterator = (Iterator) getIteratorFunction(TransformingSequence.this)
                                .invoke(getTransformer(TransformingSequence.this).invoke(item));

                        // Only keep non-empty iterators
                        if (itemIterator.hasNext()) {
                            currentIterator = itemIterator;
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }

            @Override
            public boolean hasNext() {
                // Repeated hasNext calls change nothing once currentIterator has a next element.
                return advance();
            }

            @Override
            public Object next() {
                if (!advance()) {
                    throw new NoSuchElementException();
                }
                // advance returned true, so currentIterator is not null here.
                Iterator current = currentIterator;
                Intrinsics.checkNotNull(current);
                return current.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new FlatteningIterator();
    }
}

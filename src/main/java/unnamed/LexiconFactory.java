/*
 * Merges the words of every given source into one lexicon, skipping null sources and null word
 * collections. Returns null when the source list is null or yields no words.
 */
package unnamed;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class LexiconFactory {

    public static Lexicon buildLexicon(List<WordSource> wordSources) {

        // A TreeSet drops duplicates and hands the words to the builder in natural sort order.
        Set<String> words = new TreeSet<>();
        Lexicon.LexiconBuilder lexBuilder = Lexicon.builder();

        if (wordSources != null) {

            for (WordSource wordSource : wordSources) {

                if (wordSource != null) {

                    if (wordSource.words() != null) {

                        words.addAll(wordSource.words());
                    }
                }
            }

            if (words.size() > 0) {

                for (String word : words) {

                    lexBuilder.add(word);
                }
            } else {
                return null;
            }

        } else {
            return null;
        }

        return lexBuilder.build();
    }
}

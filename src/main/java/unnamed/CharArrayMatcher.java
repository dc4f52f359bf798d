/*
 * Matches by handing the char array and the input's start and end bounds to a ScannerCore that the
 * constructor creates and initializes.
 */
package unnamed;

public class CharArrayMatcher implements CharMatcher {
    public ScannerCore scanner;

    public CharArrayMatcher() {
        ScannerCore scannerCore = new ScannerCore();
        this.scanner = scannerCore;
        scannerCore.init();
    }

    @Override
    public int match(char[] chars, CharInput charInput) {
        return this.scanner.scan(chars, charInput.getStart(), charInput.getEnd());
    }
}

/*
 * Holds writer output settings (maximum length, newline and indent strings, header flags and a
 * standalone flag) on top of the option bits kept by FlagOptions. The low two option bits select
 * the encoding that getEncoding reports, and each hasFlag method tests one option bit. Setters
 * return this so calls can be chained. setStandalone updates both the standalone field and option
 * bit 16.
 */
package unnamed;

public final class WriterConfig extends FlagOptions {
   public int maxLength = 2048;
   public String newLine = "\n";
   public String indent = "  ";
   public int headerFlags = 0;
   public boolean standalone = false;

   public WriterConfig() {
   }

   public WriterConfig(int type) throws OptionsException {
      super(type);
   }

   public WriterConfig setMaxLength(int maxLength) {
      this.maxLength = maxLength;
      return this;
   }

   @Override
   public Object clone() {
      try {
         // The copy starts from the same option bits through the constructor, then takes over
         // header flags, indent, newline and maximum length.
         WriterConfig config = new WriterConfig(this.getOptions());
         config.setHeaderFlags(this.headerFlags);
         config.setIndent(this.indent);
         config.setNewLine(this.newLine);
         config.setMaxLength(this.maxLength);
         return config;
      } catch (OptionsException e) {
         // An OptionsException while building the copy makes clone return null rather than throw.
         return null;
      }
   }

   @Override
   public int getType() {
      return 14192;
   }

   public int getHeaderFlags() {
      return this.headerFlags;
   }

   public boolean isUtf16BE() {
      return (this.getOptions() & 3) == 2;
   }

   public boolean isUtf16LE() {
      return (this.getOptions() & 3) == 3;
   }

   /**
    * Options & 3 equal to 2 means UTF-16BE and 3 means UTF-16LE. The values 0 and 1 both fall back
    * to UTF-8.
    */
   public String getEncoding() {
      if (this.isUtf16BE()) {
         return "UTF-16BE";
      } else {
         return this.isUtf16LE() ? "UTF-16LE" : "UTF-8";
      }
   }

   public boolean hasFlag512() {
      return this.getOption(512);
   }

   public boolean hasFlag256() {
      return this.getOption(256);
   }

   public String getIndent() {
      return this.indent;
   }

   public String getNewLine() {
      return this.newLine;
   }

   public boolean hasFlag16() {
      return this.getOption(16);
   }

   public boolean isStandalone() {
      return this.standalone;
   }

   public boolean hasFlag4096() {
      return this.getOption(4096);
   }

   public int getMaxLength() {
      return this.maxLength;
   }

   public boolean hasFlag32() {
      return this.getOption(32);
   }

   public boolean hasFlag8192() {
      return this.getOption(8192);
   }

   public boolean hasFlag128() {
      return this.getOption(128);
   }

   public WriterConfig setHeaderFlags(int headerFlags) {
      this.headerFlags = headerFlags;
      return this;
   }

   public WriterConfig setStandalone(boolean standalone) {
      this.standalone = standalone;
      // Mirrors the flag into option bit 16, which hasFlag16 reads back.
      this.setOption(16, standalone);
      return this;
   }

   public WriterConfig setIndent(String indent) {
      this.indent = indent;
      return this;
   }

   public WriterConfig setNewLine(String newLine) {
      this.newLine = newLine;
      return this;
   }
}

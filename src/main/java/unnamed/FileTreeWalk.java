/*
 * Walks a directory tree lazily as a Kotlin Sequence of File objects. Each iterator() call builds
 * a fresh FileTreeIterator, which keeps a stack of nodes. The root gets a SingleFileNode when it
 * is a plain file; otherwise each directory level gets its own node, top-down or bottom-up
 * depending on direction. nextFile asks the top node for its next entry, pops exhausted nodes and
 * pushes a node for each subdirectory while the stack is shallower than maxDepth. The directory
 * nodes call onEnter before listing a directory, onFail when listing fails and onLeave when a
 * directory is finished.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.AbstractIterator;
import kotlin.io.AccessDeniedException;
import kotlin.io.FileWalkDirection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

public final class FileTreeWalk implements Sequence {

   public final File root;

   public final FileWalkDirection direction;

   /**
    * Optional predicate called with a directory before its entries are produced; a false result
    * skips that directory entirely, including the directory itself and its onLeave call.
    */
   public final Function1 onEnter;

   public final Function1 onLeave;

   /**
    * Optional callback given the directory and an AccessDeniedException when listFiles returns
    * null; the walk carries on after it returns.
    */
   public final Function2 onFail;

   /**
    * Largest stack size at which subdirectories are still descended into; with 1 only the root's
    * own entries are reported and none of its subdirectories is entered.
    */
   public final int maxDepth;

   /**
    * Walk with no callbacks and no depth limit: mask 32 makes the masked constructor substitute
    * Integer.MAX_VALUE for the 0 passed here, while direction is kept because bit 2 is clear. The
    * null checks run after delegation because this() must come first.
    */
   public FileTreeWalk(File start, FileWalkDirection direction) {
      this(start, direction, (Function1)null, (Function1)null, (Function2)null, 0, 32, (DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(start, "start");
      Intrinsics.checkNotNullParameter(direction, "direction");
   }

   public FileTreeWalk(File root, FileWalkDirection direction1, Function1 onEnter, Function1 onLeave, Function2 onFail, int maxDepth) {
      this.root = root;
      this.direction = direction1;
      this.onEnter = onEnter;
      this.onLeave = onLeave;
      this.onFail = onFail;
      this.maxDepth = maxDepth;
   }

   /**
    * The fields are final, so this returns a new walk with onFail replaced and every other setting
    * taken from this one.
    */
   public final FileTreeWalk withOnFail(Function2 function) {
      Intrinsics.checkNotNullParameter(function, "function");
      return new FileTreeWalk(this.root, this.direction, this.onEnter, this.onLeave, function, this.maxDepth);
   }

   @Override
   public Iterator iterator() {
      // Each call starts an independent traversal from root, so the sequence can be iterated more
      // than once.
      return (Iterator)(new FileTreeIterator());
   }

   // Bit 2 of the mask selects the default direction, bit 32 the default depth.
   public FileTreeWalk(File start, FileWalkDirection direction, Function1 onEnter, Function1 onLeave, Function2 onFail, int maxDepth, int mask, DefaultConstructorMarker marker) {
      // Example: mask 34 (2 | 32) yields TOP_DOWN and Integer.MAX_VALUE whatever direction and
      // maxDepth were passed.
      this(start, (mask & 2) != 0 ? FileWalkDirection.TOP_DOWN : direction, onEnter, onLeave, onFail, (mask & 32) != 0 ? Integer.MAX_VALUE : maxDepth);
   }

   /**
    * Static getters for the walk's fields, read by the inner iterator and node classes.
    */
   public static final File access$getRoot$p(FileTreeWalk walk) {
      return walk.root;
   }

   public static final FileWalkDirection access$getDirection$p(FileTreeWalk walk) {
      return walk.direction;
   }

   public static final Function1 access$getOnEnter$p(FileTreeWalk walk) {
      return walk.onEnter;
   }

   public static final Function1 access$getOnLeave$p(FileTreeWalk walk) {
      return walk.onLeave;
   }

   public static final Function2 access$getOnFail$p(FileTreeWalk walk) {
      return walk.onFail;
   }

   public static final int access$getMaxDepth$p(FileTreeWalk walk) {
      return walk.maxDepth;
   }

   public abstract static class WalkNode {

      public final File root;

      public WalkNode(File root) {
         Intrinsics.checkNotNullParameter(root, "root");
         this.root = root;
      }

      public final File getRoot() {
         return this.root;
      }

      /**
       * Returns this node's next entry, or null once the node is exhausted, which makes nextFile
       * pop it.
       */
      public abstract File next();
   }

   public abstract static class DirNode extends WalkNode {

      public DirNode(File rootDir) {
         super(rootDir);
         Intrinsics.checkNotNullParameter(rootDir, "rootDir");
      }
   }

   /**
    * Node used when the root is a regular file: yields the root once, then null.
    */
   public final class SingleFileNode extends WalkNode {

      public boolean visited;

      public SingleFileNode(File rootFile) {
         super(rootFile);
         Intrinsics.checkNotNullParameter(rootFile, "rootFile");
      }

      @Override
      public File next() {
         if (this.visited) {
            return null;
         } else {
            this.visited = true;
            return this.getRoot();
         }
      }
   }

   public final class FileTreeIterator extends AbstractIterator {

      public final ArrayDeque stack = new ArrayDeque();

      public FileTreeIterator() {
         // The root's type is checked once here: a directory gets a direction-specific node and a
         // regular file a single-entry node. A path that is neither, such as one that does not
         // exist, ends the iteration before any element.
         if (FileTreeWalk.access$getRoot$p(FileTreeWalk.this).isDirectory()) {
            this.stack.push(this.newNode(FileTreeWalk.access$getRoot$p(FileTreeWalk.this)));
         } else if (FileTreeWalk.access$getRoot$p(FileTreeWalk.this).isFile()) {
            this.stack.push(new SingleFileNode(FileTreeWalk.access$getRoot$p(FileTreeWalk.this)));
         } else {
            this.done();
         }
      }

      @Override
      public void computeNext() {
         // AbstractIterator requires computeNext to either supply an element with setNext or call
         // done; a null from nextFile means the stack is empty.
         File next = this.nextFile();
         if (next != null) {
            this.setNext(next);
         } else {
            this.done();
         }

      }

      public final DirNode newNode(File rootDir) {
         DirNode node;
         FileWalkDirection walkDirection = FileTreeWalk.access$getDirection$p(FileTreeWalk.this);
         // The direction is final on the walk, so every node of one iteration has the same kind;
         // an enum value with no branch throws.
         switch (walkDirection) {
            case TOP_DOWN:
               node = new TopDownDirNode(rootDir);
               break;
            case BOTTOM_UP:
               node = new BottomUpDirNode(rootDir);
               break;
            default:
               throw new NoWhenBranchMatchedException();
         }

         return node;
      }

      // Descends into subdirectories until a file to report is found or the stack is empty.
      public final File nextFile() {
         while (true) {
            WalkNode topNode = (WalkNode)this.stack.peek();
            if (topNode == null) {
               return null;
            }

            File next = topNode.next();
            if (next == null) {
               // An exhausted node is popped, and the loop then asks its parent, which resumes
               // after the child directory it had returned.
               this.stack.pop();
               continue;
            }

            // A node returning its own root must not be pushed again, or the loop would keep
            // descending into the same directory. Plain files are reported without descending, and
            // so are directories once the stack has reached maxDepth. For maxDepth 2 the root node
            // plus one subdirectory node fit on the stack, so grandchild directories come back as
            // plain entries.
            if (Intrinsics.areEqual(next, topNode.getRoot()) || !next.isDirectory() || this.stack.size() >= FileTreeWalk.access$getMaxDepth$p(FileTreeWalk.this)) {
               return next;
            }

            // Other directories are pushed without being returned here; the new node reports the
            // directory itself, before or after its children.
            this.stack.push(this.newNode(next));
         }
      }

      public final class BottomUpDirNode extends DirNode {

         public boolean rootVisited;

         public File[] children;

         public int childIndex;

         /**
          * Set when listFiles failed, so the listing and onFail are not retried on later calls
          * while children stays null.
          */
         public boolean failed;

         public BottomUpDirNode(File rootDir) {
            super(rootDir);
            Intrinsics.checkNotNullParameter(rootDir, "rootDir");
         }

         @Override
         public File next() {
            // Listing happens on the first call, after onEnter; a false from onEnter ends this
            // node before anything, even the directory, is reported.
            if (!this.failed && this.children == null) {
               Function1 onEnter = FileTreeWalk.access$getOnEnter$p(FileTreeWalk.this);
               if (onEnter != null && !(Boolean)onEnter.invoke(this.getRoot())) {
                  return null;
               }

               this.children = this.getRoot().listFiles();
               if (this.children == null) {
                  Function2 onFail = FileTreeWalk.access$getOnFail$p(FileTreeWalk.this);
                  if (onFail != null) {
                     onFail.invoke(this.getRoot(), new AccessDeniedException(this.getRoot(), (File)null, "Cannot list files in a directory"));
                  }

                  this.failed = true;
               }
            }

            if (this.children != null && this.childIndex < this.children.length) {
               return this.children[this.childIndex++];
            }

            // The directory itself is reported after all of its children.
            if (!this.rootVisited) {
               this.rootVisited = true;
               return this.getRoot();
            }

            // Reached on the call after the directory was reported; onLeave runs here once, and
            // the null makes nextFile pop this node.
            Function1 onLeave = FileTreeWalk.access$getOnLeave$p(FileTreeWalk.this);
            if (onLeave != null) {
               onLeave.invoke(this.getRoot());
            }

            return null;
         }
      }

      public final class TopDownDirNode extends DirNode {

         public boolean rootVisited;

         public File[] children;

         public int childIndex;

         public TopDownDirNode(File rootDir) {
            super(rootDir);
            Intrinsics.checkNotNullParameter(rootDir, "rootDir");
         }

         @Override
         public File next() {
            // The directory itself is reported before any of its children.
            if (!this.rootVisited) {
               // onEnter is asked before the directory is reported; false returns null, so the
               // directory, its contents and onLeave are all skipped.
               Function1 onEnter = FileTreeWalk.access$getOnEnter$p(FileTreeWalk.this);
               if (onEnter != null && !(Boolean)onEnter.invoke(this.getRoot())) {
                  return null;
               }

               this.rootVisited = true;
               return this.getRoot();
            }

            // All children have been returned, so this call runs onLeave and ends the node.
            if (this.children != null && this.childIndex >= this.children.length) {
               Function1 onLeave = FileTreeWalk.access$getOnLeave$p(FileTreeWalk.this);
               if (onLeave != null) {
                  onLeave.invoke(this.getRoot());
               }

               return null;
            }

            if (this.children == null) {
               // The listing happens on the second call, after the directory itself has been
               // returned.
               this.children = this.getRoot().listFiles();
               if (this.children == null) {
                  Function2 onFail = FileTreeWalk.access$getOnFail$p(FileTreeWalk.this);
                  if (onFail != null) {
                     onFail.invoke(this.getRoot(), new AccessDeniedException(this.getRoot(), (File)null, "Cannot list files in a directory"));
                  }
               }

               // An empty or failed listing ends the node on this same call, so onLeave still runs
               // once.
               if (this.children != null && this.children.length != 0) {
                  return this.children[this.childIndex++];
               }

               Function1 onLeave = FileTreeWalk.access$getOnLeave$p(FileTreeWalk.this);
               if (onLeave != null) {
                  onLeave.invoke(this.getRoot());
               }

               return null;
            }

            // Here children is non-null and childIndex is in range, because the checks above
            // return whenever either fails.
            return this.children[this.childIndex++];
         }
      }
   }
}

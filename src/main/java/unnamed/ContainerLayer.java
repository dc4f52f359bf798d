/*
 * A layer that draws nothing of its own. It routes key-path lookup, bounds and drawing to one
 * ContentNode built from the layer model's shapes under the name "__container". Font assets and
 * text delegates come from the base layer when it has them, else from the parent composition
 * passed in.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

public class ContainerLayer extends AbstractLayer {
   public final ContentNode containerLayerNode;
   public final ParentLayer composition;

   public ContainerLayer(Request request, LayerModel layerModel, ParentLayer composition, gk3 lottieComposition) {
      super(request, layerModel);
      this.composition = composition;
      ShapeGroupModel containerModel = new ShapeGroupModel("__container", layerModel.getShapes(), false);
      this.containerLayerNode = new ContentNode(request, this, containerModel, lottieComposition);
      List emptyList = Collections.emptyList();
      this.containerLayerNode.setContents(emptyList, emptyList);
   }

   @Override
   public void resolveKeyPath(ContentKeyPath keyPath, int depth, List accumulator, ContentKeyPath currentPartialKeyPath) {
      this.containerLayerNode.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
   }

   @Override
   public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
      super.getBounds(outBounds, parentMatrix, applyParents);
      // super fills outBounds first. The node is then measured against the layer's boundsMatrix
      // rather than parentMatrix.
      this.containerLayerNode.getBounds(outBounds, this.boundsMatrix, applyParents);
   }

   @Override
   public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
      // Does not call super.draw. The node draws with the parent's matrix and alpha unchanged.
      this.containerLayerNode.draw(canvas, parentMatrix, parentAlpha);
   }

   @Override
   public FontAsset getFontAsset() {
      FontAsset asset = super.getFontAsset();
      if (asset != null) {
         return asset;
      }
      // composition must be non-null, since it is dereferenced whenever the base layer has no
      // asset; the same holds for getTextDelegate.
      return composition.getFontAsset();
   }

   @Override
   public TextStyleDelegate getTextDelegate() {
      TextStyleDelegate textDelegate = super.getTextDelegate();
      if (textDelegate != null) {
         return textDelegate;
      }
      return composition.getTextDelegate();
   }
}

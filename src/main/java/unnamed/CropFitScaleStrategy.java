/*
 * Scores how well a source size fits a target and gives the crop rectangle; both work from the
 * source as scaled by scaleToCover.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Objects;

public class CropFitScaleStrategy extends SizeStrategy {

	@Override
	public float computeScore(Size2 fromSize, Size2 toSize) {
		if (fromSize.width > 0 && fromSize.height > 0) {

			Size2 adapt = fromSize.scaleToCover(toSize);

			// 计算缩放率
			float scale = adapt.width * 1.0f / fromSize.width;

			// 放大时按放大倍数降低得分
			float scaleScore = scale > 1.0f ? (float) Math.pow(1.0f / scale, 1.1) : scale;

			// 目标尺寸与适配尺寸的面积比
			float scaleFactor = (toSize.width * 1.0f / adapt.width) * (toSize.height * 1.0f / adapt.height);

			// Upscaling is penalised, so scale 2 gives (1/2)^1.1 ≈ 0.47, while downscaling keeps
			// the scale itself. That value is divided by the cube of the target-to-adapted area
			// ratio, and sizes with a zero or negative side score 0.
			float score = scaleScore * (1.0f / scaleFactor / scaleFactor / scaleFactor);
			return score;
		}
		return 0.0f;
	}

	@Override
	public Rect computeCropBounds(Size2 fromSize, Size2 toSize) {

		Size2 adapt = fromSize.scaleToCover(toSize);
		fromSize.toString();
		Objects.toString(adapt);
		Objects.toString(toSize);

		// Centers the adapted size over the target; for example, adapted 1200x800 on target
		// 1000x800 gives Rect(-100, 0, 1100, 800).
		int halfWidthDiff = (adapt.width - toSize.width) / 2;
		int halfHeightDiff = (adapt.height - toSize.height) / 2;

		return new Rect(-halfWidthDiff, -halfHeightDiff, adapt.width - halfWidthDiff, adapt
			.height - halfHeightDiff);
	}
}

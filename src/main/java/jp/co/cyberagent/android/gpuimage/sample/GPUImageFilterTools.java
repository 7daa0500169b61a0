/*
 * Names the effects and builds a new GPUImage filter for each one; the list order matches the
 * thumbnail order, so thumbnail index 1 is GRAYSCALE.
 */
package jp.co.cyberagent.android.gpuimage.sample;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The app's effects, in the order of their thumbnails b0, b1, ..., and the filter for each.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		SEPIA, GRAYSCALE, INVERT, VIGNETTE
	}

	public static List<FilterType> getEffectFilter() {
		// values() keeps declaration order, giving SEPIA 0, GRAYSCALE 1, INVERT 2 and VIGNETTE 3,
		// and Arrays.asList wraps that array as a fixed-size list.
		return Arrays.asList(FilterType.values());
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case SEPIA:
			return new GPUImageSepiaFilter();
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case INVERT:
			return new GPUImageColorInvertFilter();
		// VIGNETTE lands here; a null type throws NullPointerException at the switch.
		default:
			return new GPUImageVignetteFilter();
		}
	}
}

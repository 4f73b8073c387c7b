/*
 * Narrows Glide's RequestOptions so that every chained option call returns GlideOptions instead of
 * the base type, letting callers keep chaining on this subclass without casts. Each method
 * forwards to the parent and casts the result. The cast holds because the parent returns either
 * this object or a copy made through clone, and such a copy keeps the runtime class.
 */
package ch.mitaza.android.dagger.modules;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/** @see RequestOptions */
public final class GlideOptions extends RequestOptions {
  @NonNull
  @CheckResult
  @Override
  public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
    // Merges the settings of other into this object; where both set the same option, the value
    // from other wins.
    return (GlideOptions) super.apply(other);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions autoClone() {
    // After autoClone, a change to a locked object goes to a fresh copy instead of failing. That
    // is why each result must be used, as @CheckResult requires.
    return (GlideOptions) super.autoClone();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions decode(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions lock() {
    // Once the object is locked, any further change throws IllegalStateException unless autoClone
    // was called, so a shared options object can be locked against accidental edits.
    return (GlideOptions) super.lock();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions override(int width, int height) {
    // Width and height are in pixels; for example, override(200, 100) loads a 200 by 100 image
    // whatever the size of the target view.
    return (GlideOptions) super.override(width, height);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    return (GlideOptions) super.set(option, value);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions signature(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    // The multiplier must lie between 0 and 1, or the parent throws IllegalArgumentException; for
    // example, 0.5 on a 400 by 200 target loads a 200 by 100 image.
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    // Passing true bypasses only the memory cache; disk caching is still governed by
    // diskCacheStrategy.
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions useAnimationPool(boolean useAnimationPool) {
    return (GlideOptions) super.useAnimationPool(useAnimationPool);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions clone() {
    // Returns an unlocked copy that can be changed even when this object is locked, leaving the
    // original untouched.
    return (GlideOptions) super.clone();
  }
}

package ch.mitaza.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String QUEUE_IT_LAYOUT_NAME = null;
}

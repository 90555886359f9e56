package com.calnovik.CorpApp;

// Enum to identify the source of a received Intent.
enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}

/*
 * Async callback contract; success and failure both deliver a value of type T.
 */
package com.brilador.util;

public interface CallbackResponse<T> {
      void complete(T result);
      void error(T error);
}

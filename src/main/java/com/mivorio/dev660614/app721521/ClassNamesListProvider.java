/*
 * Extends ClassNamesProvider and adds no members of its own.
 */
package com.mivorio.dev660614.app721521;

@SuppressWarnings("unused")
public interface ClassNamesListProvider extends ClassNamesProvider {

}

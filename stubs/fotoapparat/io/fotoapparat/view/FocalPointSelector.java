// Stand-in for the Fotoapparat camera library (not served): a view that picks the focus point.
package io.fotoapparat.view;

public interface FocalPointSelector {
}

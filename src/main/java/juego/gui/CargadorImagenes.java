package juego.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Carga de imágenes.
 */
public class CargadorImagenes {
    /** Ruta a las imágenes. */
    private static final String RUTAIMAGENES = "images/";

    private CargadorImagenes() {
        // Nada.
    }

    /**
     * Carga una imagen si existe.
     *
     * @param ruta Ruta al fichero.
     * @param descripcion Descripción de la imagen.
     * @return Icono con la imagen o null si no existe.
     */
    protected static ImageIcon createImageIcon(String ruta, String descripcion) {
        // The path has no leading "/", so it resolves relative to the package of GUICelda. Callers
        // must accept a null result.
        URL urlImagen = GUICelda.class.getResource(RUTAIMAGENES + ruta);
        return urlImagen != null ? new ImageIcon(urlImagen, descripcion) : null;
    }
}

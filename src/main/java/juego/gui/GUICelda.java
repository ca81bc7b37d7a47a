package juego.gui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import juego.modelo.Celda;

/**
 * Botón para celda.
 * El botón cambiará de imagen o color según el estado de la celda que
 * representa.
 */
public class GUICelda extends JButton {

    private static final String TEXTO_MINA = "Mina";

    private static final long serialVersionUID = 1L;

    // Celda encapsulada.
    private transient Celda celda;

    // Icono.
    private ImageIcon imagen;

    /**
     * Crea un botón para una celda.
     *
     * @param celda Celda con el estado de la celda.
     */
    public GUICelda(Celda celda) {
        this.celda = celda;
        this.establecerImagen();
        this.setBackground(Color.LIGHT_GRAY);
    }

    /**
     * Actualiza el botón con el estado de la celda.
     */
    void actualizar() {
        this.establecerImagen();
    }

    /**
     * Cambia la celda que encapsula.
     * @param celda Nueva celda.
     */
    void establecer(Celda celda) {
        // Only replaces the cell copy. Call actualizar afterwards to redraw the button.
        this.celda = celda;
    }

    /**
     * Simula una bandera mal colocada.
     */
    void establecerComoMalMarcada() {
        // Changes only the icon, not the cell. Used when showing a lost game.
        this.imagen = CargadorImagenes.createImageIcon("bomba_tachada.png", TEXTO_MINA);
        this.setIcon(imagen);
    }

    /**
     * Simula una mina descubierta.
     */
    void establecerComoDescubiertaMina() {
        this.imagen = CargadorImagenes.createImageIcon("bomba.png", TEXTO_MINA);
        this.setIcon(imagen);
    }

    /**
     * Establece la imagen del botón según el estado de la celda.
     */
    private void establecerImagen() {
        // The discovered state is checked first. A discovered mine is the one that exploded and
        // gets the red background.
        if (this.celda.estaDescubierta()) {
            if (this.celda.tieneMina()) {
                this.imagen = CargadorImagenes.createImageIcon("bomba_fondo_rojo.png", TEXTO_MINA);
            } else {
                this.imagen = seleccionarPorNumero();
            }
            // The background is never set back to light grey here. Restarting creates new buttons
            // instead.
            this.setBackground(Color.WHITE);
        } else if (this.celda.estaMarcada()) {
            this.imagen = CargadorImagenes.createImageIcon("flag.png", "Bandera");
        } else if (this.celda.estaOculta()) {
            // If the cell matches none of these states, the previous image is kept.
            this.imagen = null;
        }
        this.setIcon(this.imagen);
    }

    /**
     * Carga la imagen adecuada según el número de minas adyacentes.
     * @return Imagen
     */
    private ImageIcon seleccionarPorNumero() {
        // Zero adjacent mines leaves a blank white cell. Counts outside 1..8 also give no image.
        switch (this.celda.obtenerNumeroMinasAdyacentes()) {
        case 0:
            return null;
        case 1:
            return CargadorImagenes.createImageIcon("uno.png", "Uno");
        case 2:
            return CargadorImagenes.createImageIcon("dos.png", "Dos");
        case 3:
            return CargadorImagenes.createImageIcon("tres.png", "Tres");
        case 4:
            return CargadorImagenes.createImageIcon("cuatro.png", "Cuatro");
        case 5:
            return CargadorImagenes.createImageIcon("cinco.png", "Cinco");
        case 6:
            return CargadorImagenes.createImageIcon("seis.png", "Seis");
        case 7:
            return CargadorImagenes.createImageIcon("siete.png", "Siete");
        case 8:
            return CargadorImagenes.createImageIcon("ocho.png", "Ocho");
        default:
            return null;
        }
    }

    /**
     * Obtiene la celda encapsulada.
     * @return La celda del botón.
     */
    public Celda obtenerCelda() {
        return this.celda;
    }

    @Override
    public String toString() {
        // Returns the same text whatever the state of the cell.
        return "<vacía>";
    }

    /**
     * Indica si la celda está vacía o no.
     * @return Indica si la celda no contiene una mina.
     */
    public boolean estaVacia() {
        // True for any cell without a mine, whether or not it is discovered.
        return !this.obtenerCelda().tieneMina();
    }
}

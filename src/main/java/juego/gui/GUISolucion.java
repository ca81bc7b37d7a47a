package juego.gui;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import juego.modelo.Tablero;

/**
 * Muestra la solución si estuviera ocupado el tablero.
 */
public class GUISolucion extends JPanel {
    private static final long serialVersionUID = 1L;

    // Panel con la información de la solución.
    private JTextArea informacion = new JTextArea();

    /**
     * Crea un panel con la solución del tablero.
     */
    public GUISolucion() {
        // A 1x1 grid makes the text area fill the whole panel.
        this.setLayout(new GridLayout(1, 1));
        this.add(this.informacion);
        // A monospaced font keeps the columns of the solution text aligned.
        this.informacion.setFont(new Font("monospaced", Font.PLAIN, 12));
    }

    /**
     * Actualiza la solución a la del tablero.
     * @param tablero Tablero de la partida.
     */
    public void actualizar(Tablero tablero) {
        // Called after each legal discovery.
        this.informacion.setText(tablero.obtenerSolucion());
    }

    /**
     * Borra la información.
     */
    public void reiniciar() {
        this.informacion.setText("");
    }

}

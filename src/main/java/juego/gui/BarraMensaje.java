package juego.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import juego.modelo.Tablero;

/**
 * Barra de muestra de mensajes.
 * Tiene una etiqueta que informa del número de minas que quedan por marcar.
 * Tiene un botón que permite descubrir todas las celdas ocultas.
 * Tiene un botón que permite reiniciar el juego si se estuviera jugando.
 */
public class BarraMensaje extends JPanel implements ActionListener {
    private static final Logger LOGGER = Logger.getLogger(BarraMensaje.class.getName());

    private static final long serialVersionUID = 1L;

    // Tablero gráfico.
    private GUITablero guiTablero;

    // Panel para información de la solución.
    private GUISolucion solucion;

    // Mensaje.
    private JLabel mensaje;

    // Botón que permite descubrir todas las celdas ocultas.
    private JButton descubrirOcultas;

    // Botón que permite reiniciar el juego.
    private JButton reiniciar;

    /**
     * Crea una barra de mensaje.
     *
     * @param guiTablero Tablero infraestructura.
     * @param solucion GUI de la solución.
     */
    public BarraMensaje(GUITablero guiTablero, GUISolucion solucion) {
        this.guiTablero = guiTablero;
        this.solucion = solucion;
        // Registers this bar before the widgets are built, so that GUITablero.reiniciar can call
        // back reiniciar on it. The board must already hold an arbiter, because the label reads
        // the mine count from it.
        this.guiTablero.registrarBarraMensaje(this);
        this.inicializarGUI();
    }

    /**
     * Inicializa la GUI.
     */
    private void inicializarGUI() {
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.setBackground(Color.WHITE);
        // No flags are placed yet, so the initial count is the board's total number of mines.
        this.mensaje = new JLabel("Minas a marcar:" + this.guiTablero.obtenerTablero().contarMinas(), SwingConstants.LEFT);
        this.add(Box.createRigidArea(new Dimension(50, 30)));
        this.add(this.mensaje);
        this.descubrirOcultas = new JButton("Descubrir ocultas");
        this.add(Box.createRigidArea(new Dimension(50, 30)));
        this.add(this.descubrirOcultas);
        this.descubrirOcultas.addActionListener(this);
        // Stays disabled until the first legal discovery enables it. Restarting disables it again.
        this.descubrirOcultas.setEnabled(false);
        this.reiniciar = new JButton("Reiniciar");
        this.add(Box.createRigidArea(new Dimension(50, 30)));
        this.add(this.reiniciar);
        this.reiniciar.addActionListener(this);
    }

    /**
     * Realiza acción del evento.
     *
     * @param evento Evento pulsación botón.
     */
    @Override
    public void actionPerformed(ActionEvent evento) {
        LOGGER.info(() -> "Procesando evento en barra mensaje");
        try {
            // Only the two buttons register this listener, so the source is always one of them.
            JButton origen = (JButton) evento.getSource();
            if (origen == this.reiniciar) {
                // The dialog is modal, so the board is rebuilt only after the player closes it.
                JOptionPane.showMessageDialog(this, "Reiniciando partida.", "Sin finalizar.", JOptionPane.INFORMATION_MESSAGE);
                this.guiTablero.reiniciar();
            } else if (origen == this.descubrirOcultas) {
                this.guiTablero.descubrirTodas();
            }
        } catch (Exception e) {
            LOGGER.severe(() -> "Error grave procesando evento en barra mensaje");
        }
    }

    /**
     * Reinicia la barra de mensajes.
     */
    protected void reiniciar() {
        // Called from GUITablero.reiniciar after the board has been rebuilt, so the counter reads
        // the mine total of the new board.
        LOGGER.info(() -> "Reiniciando barra de mensajes");
        this.solucion.reiniciar();
        actualizarContadorBanderas(0);
        this.deshabilitarDescubrirOcultas();
        this.updateUI();
    }

    /**
     * Actualiza el contador de banderas colocadas.
     *
     * @param banderas Número de banderas colocadas.
     */
    @SuppressWarnings("squid:S1697")
    protected void actualizarContadorBanderas(int banderas) {
        // Only checked when assertions are enabled with -ea.
        assert mensaje != null : "Mensaje no inicializado";
        // Mines still to mark are total mines minus placed flags. For example, 10 mines and 3
        // flags give "Minas a marcar: 7".
        this.mensaje.setText("Minas a marcar: " + (this.guiTablero.obtenerTablero().contarMinas() - banderas));
    }

    /**
     * Actualiza la solución con el tablero.
     *
     * @param tablero Tablero a mostrar.
     */
    protected void actualizarSolucion(Tablero tablero) {
        this.solucion.actualizar(tablero);
    }

    /**
     * Habilita el botón de descubrir ocultas.
     */
    protected void habilitarDescubrirOcultas() {
        this.descubrirOcultas.setEnabled(true);
    }

    /**
     * Deshabilita el botón de descubrir ocultas.
     */
    private void deshabilitarDescubrirOcultas() {
        this.descubrirOcultas.setEnabled(false);
    }
}

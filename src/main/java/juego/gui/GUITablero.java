package juego.gui;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import juego.control.Arbitro;
import juego.control.ArbitroInseguro;
import juego.control.ArbitroSeguro;
import juego.modelo.Celda;
import juego.modelo.Tablero;
import juego.util.CoordenadasIncorrectasException;

/**
 * Visualización del tablero con todos los botones.
 * Cada botón es una celda y contiene el estado de la celda en función del
 * estado del juego, todo gestionado por el árbitro de la partida.
 */
public class GUITablero extends JPanel implements MouseListener {
    private static final Logger LOGGER = Logger.getLogger(GUITablero.class.getName());

    private static final long serialVersionUID = 1L;

    // Origen del evento.
    private GUICelda origen;

    // Botones del tablero.
    private GUICelda[][] botones = new GUICelda[Tablero.TAMANO][Tablero.TAMANO];

    // Árbitro del juego.
    private transient Arbitro arbitro;

    // Barra de mensajes.
    private BarraMensaje mensaje;

    // Configuración.
    private final String configuracion;


    /**
     * Crea el tablero gráfico.
     *
     * @param configuracion String con la configuración del árbitro.
     */
    public GUITablero(String configuracion) {
        this.configuracion = configuracion;
        this.iniciarGUI();
    }

    /**
     * Inicializa la GUI del tablero: el árbitro, el tablero, los botones, etc.
     */
    private void iniciarGUI() {
        try {
            // Each call builds a new Tablero and arbiter, which is how reiniciar starts a new
            // game. Any other value leaves the arbiter unchanged.
            switch (this.configuracion) {
            case "seguro":
                arbitro = new ArbitroSeguro(new Tablero());
                break;
            case "inseguro":
                arbitro = new ArbitroInseguro(new Tablero());
                break;
            default:
                break;
            }
            Tablero tablero = arbitro.consultarTablero();
            for (int i = 0; i < Tablero.TAMANO; i++) {
                for (int j = 0; j < Tablero.TAMANO; j++) {
                    // Buttons hold copies of the cells, so model changes reach them only through
                    // establecer.
                    Celda celda = tablero.clonarCelda(i, j);
                    GUICelda boton = new GUICelda(celda);
                    this.botones[i][j] = boton;
                    // The buttons are added row by row. GridLayout fills left to right and top to
                    // bottom, so each button's position matches its coordinates.
                    this.add(boton);
                    boton.addMouseListener(this);
                }
            }
            this.setLayout(new GridLayout(Tablero.TAMANO, Tablero.TAMANO));
            this.setBackground(Color.DARK_GRAY);
            // This later call replaces the background set on the previous line.
            this.setBackground(Color.getHSBColor(60, 60, 60));
            this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        } catch (CoordenadasIncorrectasException e) {
            throw new RuntimeException("Error generando posiciones de celdas gráficas.", e);
        }
    }

    /**
     * Descubre las celdas descubiertas según la solución.
     */
    private void descubrirCeldas() {
        // A single move can change several cells in the model, so every discovered cell is copied
        // again into its button.
        for (Celda celda : arbitro.consultarTablero().clonarCeldas()) {
            if (celda.estaDescubierta()) {
                GUICelda botonCelda = this.botones[celda.obtenerFila()][celda.obtenerColumna()];
                botonCelda.establecer(celda);
                botonCelda.actualizar();
            }
        }
    }

    /**
     * Simula la explosión de todas las minas.
     */
    private void descubrirMinas() {
        // Wrongly flagged cells show a crossed bomb and hidden mines show a bomb. Correct flags
        // and the exploded mine keep their icons. The buttons' cell copies are not changed.
        for (Celda celda : arbitro.consultarTablero().clonarCeldas()) {
            if (!celda.tieneMina() && celda.estaMarcada()) {
                this.botones[celda.obtenerFila()][celda.obtenerColumna()].establecerComoMalMarcada();
            } else if (celda.tieneMina() && celda.estaOculta()) {
                this.botones[celda.obtenerFila()][celda.obtenerColumna()].establecerComoDescubiertaMina();
            }
        }
    }

    /**
     * Actualiza la celda del botón con la del tablero del árbitro.
     * @param celda Celda a marcar en la GUI según el árbitro del juego.
     */
    private void marcar(GUICelda celda) {
        try {
            Celda celdaModelo = celda.obtenerCelda();
            int fila = celdaModelo.obtenerFila();
            int columna = celdaModelo.obtenerColumna();
            // The icon is redrawn later, in realizarCambiosTrasMovimiento.
            celda.establecer(arbitro.consultarTablero().clonarCelda(fila, columna));
        } catch (CoordenadasIncorrectasException e) {
            throw new RuntimeException("Error en coordenadas de celda gráfica.", e);
        }
    }

    /**
     * Registra la barra de mensajes del juego.
     * @param mensaje Barra de mensajes.
     */
    public void registrarBarraMensaje(BarraMensaje mensaje) {
        // Must be called before any event or restart, since mensaje is used without a null check.
        // BarraMensaje's constructor does this.
        this.mensaje = mensaje;
    }


    /**
     * Obtiene el tablero.
     * @return El tablero.
     */
    public Tablero obtenerTablero() {
        return this.arbitro.consultarTablero();
    }

    /**
     * Reinicia el árbitro con un nuevo tablero.
     *
     * Borra la GUI del tablero, lo vuelve a montar y borra la información
     * de la solución.
     */
    protected void reiniciar() {
        LOGGER.info(() -> "Reiniciando tablero");
        // Removing the old buttons first is required. Otherwise the new ones would be appended
        // after them, giving twice as many cells.
        this.removeAll();
        this.iniciarGUI();
        // The bar is reset last, so its counter reads the mine total of the new board.
        this.mensaje.reiniciar();
    }

    /**
     * Descubre todas las celdas ocultas y comprueba si ha finalizado la partida.
     */
    protected void descubrirTodas() {
        // The arbiter changes the model first, and then the buttons copy the result.
        this.arbitro.descubrirOcultas();
        this.descubrirCeldas();
        this.comprobarFinalizacion();
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        // Nada. Solo se responde a eventos de pulsación (mouse pressed);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Nada. Solo se responde a eventos de pulsación (mouse pressed);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Nada. Solo se responde a eventos de pulsación (mouse pressed);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Nada. Solo se responde a eventos de pulsación (mouse pressed);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Only GUICelda buttons register this listener.
        GUICelda origen = (GUICelda) e.getSource();
        // The right button marks or unmarks. Any other button discovers.
        if (SwingUtilities.isRightMouseButton(e)) {
            intentarMarcarSiEsLegal(origen);
        } else {
            intentarDescubrirSiEsLegal(origen);
        }
    }

    /**
     * Se consulta al árbitro si es legal descubrir la celda. En caso de serlo,
     * se descubre la celda del tablero y se actualiza el botón correspondiente.
     * En capa superior se detecta la explosión de alguna mina.
     *
     * Si finalmente se descubrió la última celda segura, se indica que se
     * gana la partida y se reinicia el juego.
     *
     * @param celda Celda a descubrir si es legal.
     */
    private void intentarDescubrirSiEsLegal(GUICelda celda) {
        try {
            Celda celdaModelo = celda.obtenerCelda();
            if (arbitro.esLegalDescubrir(celdaModelo.obtenerFila(), celdaModelo.obtenerColumna())) {
                LOGGER.info("Descubrir celda");
                arbitro.descubrir(celdaModelo.obtenerFila(), celdaModelo.obtenerColumna());
                this.mensaje.habilitarDescubrirOcultas();
                this.descubrirCeldas();
                LOGGER.info(this.obtenerTablero().toString());
                // The solution tab is refreshed only on discoveries, not when marking.
                this.mensaje.actualizarSolucion(this.arbitro.consultarTablero());
                // Si se hubiera descubierto una mina, la comprobación de
                // finalización simularía la explosión de todas las minas.
                this.realizarCambiosTrasMovimiento(celda);
            } else {
                JOptionPane.showMessageDialog(this, "Comprueba que no estás descubriendo una celda ya\n"
                        + "descubierta o marcada.", "Acción incorrecta.", JOptionPane.ERROR_MESSAGE);
            }
        } catch (CoordenadasIncorrectasException e) {
            throw new RuntimeException("Error en coordenadas de celda gráfica a descubrir.", e);
        }
    }

    /**
     * Se consulta al árbitro si es legal marcar o desmarcar la celda. En caso
     * de serlo, se marca o desmarca la celda del tablero y se actualiza al
     * botón.
     *
     * @param celda Celda a marcar si es legal.
     */
    private void intentarMarcarSiEsLegal(GUICelda celda) {
        try {
            Celda celdaModelo = celda.obtenerCelda();
            // The move is accepted if either marking or unmarking is legal, because
            // marcarODesmarcar toggles the state.
            if (!arbitro.esLegalMarcar(celdaModelo.obtenerFila(), celdaModelo.obtenerColumna())
                    && !arbitro.esLegalDesmarcar(celdaModelo.obtenerFila(), celdaModelo.obtenerColumna())) {
                JOptionPane.showMessageDialog(this,
                        "Comprueba que no estás marcando una celda ya marcada o descubierta\n"
                        + "o que no estás intentando colocar más banderas que las permitidas.",
                        "Acción incorrecta.", JOptionPane.ERROR_MESSAGE);
            } else {
                LOGGER.info("Marcar o desmarcar celda");
                arbitro.marcarODesmarcar(celdaModelo.obtenerFila(), celdaModelo.obtenerColumna());
                // The copy must be refreshed before realizarCambiosTrasMovimiento redraws the
                // button.
                this.marcar(celda);
                this.realizarCambiosTrasMovimiento(celda);
            }
        } catch (CoordenadasIncorrectasException e) {
            throw new RuntimeException("Error en coordenadas de celda gráfica a marcar.", e);
        }
    }

    /**
     * Actualiza el botón de la celda, el contador de banderas y comprueba el
     * estado del juego.
     * Se ejecutan estas acciones habiéndose descubierto, sin problema, una
     * celda o habiéndose marcado o desmarcado una celda.
     *
     * @param celda Botón de la celda sobre la que se ha actuado.
     */
    private void realizarCambiosTrasMovimiento(GUICelda celda) {
        celda.actualizar();
        this.mensaje.actualizarContadorBanderas(this.arbitro.consultarTablero().contarBanderas());
        // May restart the game. If it does, the next line logs the solution of the new board.
        this.comprobarFinalizacion();
        LOGGER.info(arbitro.consultarTablero().obtenerSolucion());
    }

    /**
     * Comprueba si: se ha perdido la partida -se simula que todas las minas
     * han explotado y se reinicia la partida, o si se ha ganado la partida
     * -se felicita al jugador y se reinicia el juego.
     */
    private void comprobarFinalizacion() {
        // Loss is checked before win. The mines are revealed before the modal dialog, so they stay
        // visible until the player closes it.
        if (this.arbitro.haExplotadoAlgunaMina()) {
            this.descubrirMinas();
            JOptionPane.showMessageDialog(this, "¡Has perdido la partida!", "Partida finalizada.", JOptionPane.ERROR_MESSAGE);
            this.reiniciar();
        } else if (this.arbitro.haFinalizadoConExito()) {
            JOptionPane.showMessageDialog(this, "¡Has ganado la partida!\n¡Enhorabuena!", "Partida finalizada.", JOptionPane.INFORMATION_MESSAGE);
            this.reiniciar();
        }
    }
}

package juego.control;

import juego.modelo.Celda;
import juego.modelo.Tablero;
import juego.util.CoordenadasIncorrectasException;

/**
 * Árbitro de la partida: aplica las reglas comunes sobre el tablero.
 */
public abstract class Arbitro {

    // Tablero de la partida.
    private final Tablero tablero;

    /**
     * Crea el árbitro con el tablero.
     *
     * @param tablero Tablero de la partida.
     */
    protected Arbitro(Tablero tablero) {
        this.tablero = tablero;
    }

    /**
     * Consulta el tablero.
     * @return Tablero de la partida.
     */
    public Tablero consultarTablero() {
        return this.tablero;
    }

    /**
     * Indica si es legal descubrir la celda: está oculta.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @return true si la celda ni está descubierta ni marcada.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public boolean esLegalDescubrir(int fila, int columna) throws CoordenadasIncorrectasException {
        // Marked and discovered cells both give false. It reads a copy, so the board is not
        // changed.
        return this.tablero.clonarCelda(fila, columna).estaOculta();
    }

    /**
     * Descubre la celda. Si no tiene mina ni minas adyacentes, descubre
     * también sus celdas adyacentes ocultas, propagándose.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public void descubrir(int fila, int columna) throws CoordenadasIncorrectasException {
        // The cell is discovered before its neighbours are examined, so the check below is false
        // for it and the recursion never returns to it. Legality is not checked here: a marked
        // cell passed in becomes discovered.
        this.tablero.descubrir(fila, columna);
        Celda celda = this.tablero.clonarCelda(fila, columna);
        // Propagation stops at mines and at numbered cells, so it never discovers a mine.
        if (!celda.tieneMina() && celda.obtenerNumeroMinasAdyacentes() == 0) {
            for (Celda adyacente : this.tablero.obtenerCeldasAdyacentes(fila, columna)) {
                // Skips marked neighbours and ones already discovered by an earlier branch.
                if (this.esLegalDescubrir(adyacente.obtenerFila(), adyacente.obtenerColumna())) {
                    this.descubrir(adyacente.obtenerFila(), adyacente.obtenerColumna());
                }
            }
        }
    }

    /**
     * Indica si es legal marcar la celda: está oculta y quedan banderas.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @return true si se puede marcar.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public boolean esLegalMarcar(int fila, int columna) throws CoordenadasIncorrectasException {
        // Flags are capped at the mine count: with 10 mines, an eleventh flag is not legal.
        return this.tablero.clonarCelda(fila, columna).estaOculta()
                && this.tablero.contarBanderas() < this.tablero.contarMinas();
    }

    /**
     * Indica si es legal desmarcar la celda: está marcada.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @return true si se puede desmarcar.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public boolean esLegalDesmarcar(int fila, int columna) throws CoordenadasIncorrectasException {
        return this.tablero.clonarCelda(fila, columna).estaMarcada();
    }

    /**
     * Marca la celda si está oculta o la desmarca si está marcada.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public void marcarODesmarcar(int fila, int columna) throws CoordenadasIncorrectasException {
        // Marking checks neither the cap nor the state: any unmarked cell, even a discovered one,
        // becomes marked.
        if (this.esLegalDesmarcar(fila, columna)) {
            this.tablero.desmarcar(fila, columna);
        } else {
            this.tablero.marcar(fila, columna);
        }
    }

    /**
     * Descubre todas las celdas ocultas. Las marcadas siguen marcadas.
     */
    public void descubrirOcultas() {
        try {
            // It iterates over copies, so discovering the originals does not alter the list. The
            // coordinates come from the board's own cells, so the checked exception is rethrown
            // unchecked.
            for (Celda celda : this.tablero.clonarCeldas()) {
                if (celda.estaOculta()) {
                    this.tablero.descubrir(celda.obtenerFila(), celda.obtenerColumna());
                }
            }
        } catch (CoordenadasIncorrectasException e) {
            throw new RuntimeException("Error en coordenadas de celda a descubrir.", e);
        }
    }

    /**
     * Indica si ha explotado alguna mina: hay alguna descubierta.
     * @return true si hay alguna mina descubierta.
     */
    public boolean haExplotadoAlgunaMina() {
        for (Celda celda : this.tablero.clonarCeldas()) {
            if (celda.tieneMina() && celda.estaDescubierta()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Indica si se ha ganado la partida: todas las celdas sin mina están
     * descubiertas y no ha explotado ninguna mina.
     * @return true si ha finalizado con éxito.
     */
    public boolean haFinalizadoConExito() {
        for (Celda celda : this.tablero.clonarCeldas()) {
            if (!celda.tieneMina() && !celda.estaDescubierta()) {
                return false;
            }
        }
        // Still false after descubrirOcultas has discovered an unmarked mine.
        return !this.haExplotadoAlgunaMina();
    }
}

package juego.control;

import juego.modelo.Tablero;
import juego.util.CoordenadasIncorrectasException;

/**
 * Árbitro seguro: el primer descubrimiento de la partida nunca hace explotar
 * una mina. Si la celda la tuviera, la mina se mueve a otra celda sin mina.
 */
public class ArbitroSeguro extends Arbitro {

    // Indica si aún no se ha descubierto ninguna celda.
    private boolean primerDescubrimiento = true;

    /**
     * Crea el árbitro con el tablero.
     *
     * @param tablero Tablero de la partida.
     */
    public ArbitroSeguro(Tablero tablero) {
        super(tablero);
    }

    /**
     * Descubre la celda, moviendo antes su mina si es el primer
     * descubrimiento de la partida.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    @Override
    public void descubrir(int fila, int columna) throws CoordenadasIncorrectasException {
        // Only evaluated on the first call. An out-of-range first call throws here and leaves the
        // flag set.
        if (this.primerDescubrimiento && this.consultarTablero().clonarCelda(fila, columna).tieneMina()) {
            this.consultarTablero().moverMina(fila, columna);
        }
        // Cleared before calling super, because propagation calls this override again and must not
        // move mines.
        this.primerDescubrimiento = false;
        super.descubrir(fila, columna);
    }
}

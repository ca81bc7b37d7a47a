package juego.control;

import juego.modelo.Tablero;

/**
 * Árbitro inseguro: el tablero se juega tal como se colocó, por lo que el
 * primer descubrimiento puede hacer explotar una mina.
 */
public class ArbitroInseguro extends Arbitro {

    /**
     * Crea el árbitro con el tablero.
     *
     * @param tablero Tablero de la partida.
     */
    public ArbitroInseguro(Tablero tablero) {
        // Adds no rules: the first discovered cell may hold a mine.
        super(tablero);
    }
}

package juego.modelo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import juego.util.CoordenadasIncorrectasException;

/**
 * Tablero de 8x8 celdas con 10 minas colocadas al azar.
 */
public class Tablero {

    /** Número de filas y de columnas. */
    public static final int TAMANO = 8;

    /** Número de minas. */
    private static final int MINAS = 10;

    // Celdas del tablero.
    private final Celda[][] celdas = new Celda[TAMANO][TAMANO];

    // Generador de posiciones aleatorias de las minas.
    private final Random aleatorio = new Random();

    /**
     * Crea un tablero con todas las celdas ocultas y las minas colocadas al
     * azar en celdas distintas.
     */
    public Tablero() {
        // All cells must exist before mines are placed, since placement scans every cell.
        for (int i = 0; i < TAMANO; i++) {
            for (int j = 0; j < TAMANO; j++) {
                this.celdas[i][j] = new Celda(i, j);
            }
        }
        // Each placement picks among mine-free cells, so the 10 mines land on 10 distinct cells.
        for (int i = 0; i < MINAS; i++) {
            this.colocarMinaAlAzar();
        }
        // Counts are computed once all mines are in place.
        this.calcularMinasAdyacentes();
    }

    /**
     * Coloca una mina en una celda al azar de entre las que no tienen mina.
     */
    private void colocarMinaAlAzar() {
        // Rebuilt on every call from the current board. With 10 mines there are always at least 54
        // free cells, so nextInt never gets 0.
        List<Celda> libres = new ArrayList<>();
        for (Celda[] fila : this.celdas) {
            for (Celda celda : fila) {
                if (!celda.tieneMina()) {
                    libres.add(celda);
                }
            }
        }
        libres.get(this.aleatorio.nextInt(libres.size())).establecerMina(true);
    }

    /**
     * Recalcula el número de minas adyacentes de cada celda.
     */
    private void calcularMinasAdyacentes() {
        for (Celda[] fila : this.celdas) {
            for (Celda celda : fila) {
                int minas = 0;
                // Only the mine flag of the copies is read.
                for (Celda adyacente : this.obtenerCeldasAdyacentes(celda.obtenerFila(), celda.obtenerColumna())) {
                    if (adyacente.tieneMina()) {
                        minas++;
                    }
                }
                celda.establecerNumeroMinasAdyacentes(minas);
            }
        }
    }

    /**
     * Obtiene la celda original en las coordenadas.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @return Celda.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    private Celda obtenerCelda(int fila, int columna) throws CoordenadasIncorrectasException {
        // Valid range is 0 to 7 on each axis.
        if (fila < 0 || fila >= TAMANO || columna < 0 || columna >= TAMANO) {
            throw new CoordenadasIncorrectasException("Coordenadas fuera del tablero: " + fila + ", " + columna);
        }
        // The original is returned. Because this method is private, outside code only gets copies.
        return this.celdas[fila][columna];
    }

    /**
     * Obtiene una copia de la celda.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @return Copia de la celda.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public Celda clonarCelda(int fila, int columna) throws CoordenadasIncorrectasException {
        return this.obtenerCelda(fila, columna).clonar();
    }

    /**
     * Obtiene copias de todas las celdas.
     * @return Copias de las celdas, por filas.
     */
    public List<Celda> clonarCeldas() {
        // Holds 64 copies in row order, so a cell's index is fila * 8 + columna; (2, 3) is at 19.
        List<Celda> copias = new ArrayList<>();
        for (Celda[] fila : this.celdas) {
            for (Celda celda : fila) {
                copias.add(celda.clonar());
            }
        }
        return copias;
    }

    /**
     * Obtiene copias de las celdas adyacentes (hasta 8) a unas coordenadas.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @return Copias de las celdas adyacentes dentro del tablero.
     */
    public List<Celda> obtenerCeldasAdyacentes(int fila, int columna) {
        List<Celda> adyacentes = new ArrayList<>();
        // Bounds are clamped to the board: a corner gives 3 cells, an edge 5, an interior cell 8.
        // Coordinates are not validated: (8, 0) yields (7, 0) and (7, 1).
        for (int i = Math.max(0, fila - 1); i <= Math.min(TAMANO - 1, fila + 1); i++) {
            for (int j = Math.max(0, columna - 1); j <= Math.min(TAMANO - 1, columna + 1); j++) {
                if (i != fila || j != columna) {
                    adyacentes.add(this.celdas[i][j].clonar());
                }
            }
        }
        return adyacentes;
    }

    /**
     * Cuenta las minas del tablero.
     * @return Número de minas.
     */
    public int contarMinas() {
        return this.contar(Celda::tieneMina);
    }

    /**
     * Cuenta las celdas marcadas con bandera.
     * @return Número de banderas.
     */
    public int contarBanderas() {
        return this.contar(Celda::estaMarcada);
    }

    /**
     * Cuenta las celdas que cumplen una condición.
     * @param condicion Condición de la celda.
     * @return Número de celdas que la cumplen.
     */
    private int contar(Predicate<Celda> condicion) {
        // Copies all 64 cells on each call. The count fits in an int.
        return (int) this.clonarCeldas().stream().filter(condicion).count();
    }

    /**
     * Descubre la celda.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public void descubrir(int fila, int columna) throws CoordenadasIncorrectasException {
        // None of these methods check the cell's current state.
        this.obtenerCelda(fila, columna).descubrir();
    }

    /**
     * Marca la celda con una bandera.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public void marcar(int fila, int columna) throws CoordenadasIncorrectasException {
        this.obtenerCelda(fila, columna).marcar();
    }

    /**
     * Quita la bandera de la celda.
     *
     * @param fila Fila.
     * @param columna Columna.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public void desmarcar(int fila, int columna) throws CoordenadasIncorrectasException {
        this.obtenerCelda(fila, columna).desmarcar();
    }

    /**
     * Mueve la mina de la celda a otra celda al azar sin mina y recalcula las
     * minas adyacentes.
     *
     * @param fila Fila de la celda con mina.
     * @param columna Columna de la celda con mina.
     * @throws CoordenadasIncorrectasException Si está fuera del tablero.
     */
    public void moverMina(int fila, int columna) throws CoordenadasIncorrectasException {
        // The new mine is placed while this cell still holds its own, so it cannot land back here.
        // Then the old one is removed and counts recomputed, keeping the total at 10. If the cell
        // has no mine, the total rises by one.
        Celda celda = this.obtenerCelda(fila, columna);
        this.colocarMinaAlAzar();
        celda.establecerMina(false);
        this.calcularMinasAdyacentes();
    }

    /**
     * Obtiene la solución: una línea por fila, con '*' para cada mina y el
     * número de minas adyacentes para el resto de celdas.
     * @return Texto con la solución.
     */
    public String obtenerSolucion() {
        // Example row: "* 1 0 0 0 0 0 0". A space precedes every column but the first, and every
        // row, the last included, ends in '\n'.
        StringBuilder solucion = new StringBuilder();
        for (Celda[] fila : this.celdas) {
            for (Celda celda : fila) {
                if (celda.obtenerColumna() > 0) {
                    solucion.append(' ');
                }
                solucion.append(celda.tieneMina() ? "*" : String.valueOf(celda.obtenerNumeroMinasAdyacentes()));
            }
            solucion.append('\n');
        }
        return solucion.toString();
    }
}

package juego.modelo;

/**
 * Celda del tablero.
 * Conoce su posición, si contiene una mina, su estado (oculta, marcada o
 * descubierta) y el número de minas en sus celdas adyacentes.
 */
public class Celda {

    /** Estados posibles de una celda. */
    private enum Estado {
        /**
         * The states exclude each other: a marked cell is not hidden.
         */
        OCULTA, MARCADA, DESCUBIERTA
    }

    // Fila de la celda.
    private final int fila;

    // Columna de la celda.
    private final int columna;

    // Indica si contiene una mina.
    private boolean mina;

    // Estado de la celda.
    private Estado estado = Estado.OCULTA;

    // Número de minas en las celdas adyacentes.
    private int minasAdyacentes;

    /**
     * Crea una celda oculta y sin mina.
     *
     * @param fila Fila.
     * @param columna Columna.
     */
    Celda(int fila, int columna) {
        // Package-private, so only juego.modelo creates cells. The mine starts absent and the
        // count at 0.
        this.fila = fila;
        this.columna = columna;
    }

    /**
     * Obtiene la fila.
     * @return Fila de la celda.
     */
    public int obtenerFila() {
        return this.fila;
    }

    /**
     * Obtiene la columna.
     * @return Columna de la celda.
     */
    public int obtenerColumna() {
        return this.columna;
    }

    /**
     * Indica si contiene una mina.
     * @return true si contiene una mina.
     */
    public boolean tieneMina() {
        return this.mina;
    }

    /**
     * Indica si está oculta.
     * @return true si está oculta.
     */
    public boolean estaOculta() {
        return this.estado == Estado.OCULTA;
    }

    /**
     * Indica si está marcada con una bandera.
     * @return true si está marcada.
     */
    public boolean estaMarcada() {
        return this.estado == Estado.MARCADA;
    }

    /**
     * Indica si está descubierta.
     * @return true si está descubierta.
     */
    public boolean estaDescubierta() {
        return this.estado == Estado.DESCUBIERTA;
    }

    /**
     * Obtiene el número de minas en las celdas adyacentes.
     * @return Número de minas adyacentes.
     */
    public int obtenerNumeroMinasAdyacentes() {
        // Also set for cells with a mine. It never includes the cell itself.
        return this.minasAdyacentes;
    }

    /**
     * Coloca o quita la mina.
     * @param mina true para colocar la mina, false para quitarla.
     */
    void establecerMina(boolean mina) {
        this.mina = mina;
    }

    /**
     * Establece el número de minas adyacentes.
     * @param minasAdyacentes Número de minas adyacentes.
     */
    void establecerNumeroMinasAdyacentes(int minasAdyacentes) {
        this.minasAdyacentes = minasAdyacentes;
    }

    /**
     * Descubre la celda.
     */
    void descubrir() {
        // Allowed from any state, including MARCADA. marcar and desmarcar likewise do not check
        // the current state.
        this.estado = Estado.DESCUBIERTA;
    }

    /**
     * Marca la celda con una bandera.
     */
    void marcar() {
        this.estado = Estado.MARCADA;
    }

    /**
     * Quita la bandera de la celda.
     */
    void desmarcar() {
        this.estado = Estado.OCULTA;
    }

    /**
     * Crea una copia de la celda.
     * @return Copia con la misma posición, mina, estado y minas adyacentes.
     */
    Celda clonar() {
        // Copies every field, so callers outside the package get a snapshot that later board
        // changes do not update.
        Celda copia = new Celda(this.fila, this.columna);
        copia.mina = this.mina;
        copia.estado = this.estado;
        copia.minasAdyacentes = this.minasAdyacentes;
        return copia;
    }
}

package juego.util;

/**
 * Excepción lanzada al acceder a una fila o columna fuera del tablero.
 */
public class CoordenadasIncorrectasException extends Exception {

    /**
     * Exception is Serializable, so a fixed version identifier is declared.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Crea la excepción.
     *
     * @param mensaje Mensaje con las coordenadas incorrectas.
     */
    public CoordenadasIncorrectasException(String mensaje) {
        super(mensaje);
    }
}

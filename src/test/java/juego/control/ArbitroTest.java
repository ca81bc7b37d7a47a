/*
 * Exercises the referee rules of both referee variants against freshly generated random boards.
 * Because mine positions differ on every run, the tests never hard-code cells: they locate cells
 * through board copies, mainly via the helper that splits cells by whether they hold a mine. The
 * expected solution text is rebuilt independently from the mine positions. One test regenerates
 * boards until the layout it needs appears, and the protected-first-move test depends on the order
 * of its two discoveries.
 */
package juego.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import juego.modelo.Celda;
import juego.modelo.Tablero;
import juego.util.CoordenadasIncorrectasException;

/**
 * Pruebas de los árbitros sobre tableros con minas al azar.
 */
class ArbitroTest {

    /**
     * Returns copies, in row order, of the cells whose mine flag equals conMina, so callers can
     * read positions but cannot alter the board through them.
     */
    private static List<Celda> celdas(Arbitro arbitro, boolean conMina) {
        return arbitro.consultarTablero().clonarCeldas().stream()
                .filter(celda -> celda.tieneMina() == conMina).collect(Collectors.toList());
    }

    /** Solución calculada a partir de las posiciones de las minas. */
    private static String solucionEsperada(Tablero tablero) {
        List<Celda> minas = tablero.clonarCeldas().stream().filter(Celda::tieneMina).collect(Collectors.toList());
        StringBuilder texto = new StringBuilder();
        for (Celda celda : tablero.clonarCeldas()) {
            // Counts mines whose row and column each differ by at most 1. The cell itself would
            // count too, but its value is only printed when it has no mine. For example, a safe
            // cell at (2,2) with mines at (1,1) and (3,4) yields 1, since (3,4) is two columns
            // away.
            long adyacentes = minas.stream().filter(mina -> Math.abs(mina.obtenerFila() - celda.obtenerFila()) <= 1
                    && Math.abs(mina.obtenerColumna() - celda.obtenerColumna()) <= 1).count();
            texto.append(celda.tieneMina() ? "*" : String.valueOf(adyacentes));
            // Column 7 is the last of the 8 columns, so each row ends in a newline with no
            // trailing space, matching obtenerSolucion, which adds a space only before columns
            // above 0.
            texto.append(celda.obtenerColumna() == 7 ? "\n" : " ");
        }
        return texto.toString();
    }

    @Test
    void solucionMuestraMinasYMinasAdyacentes() {
        Tablero tablero = new ArbitroInseguro(new Tablero()).consultarTablero();
        // The constructor places each mine on a cell without one, so all 10 land on distinct
        // cells.
        assertEquals(10, tablero.contarMinas());
        assertEquals(solucionEsperada(tablero), tablero.obtenerSolucion());
    }

    @Test
    void descubrirSinMinasAdyacentesSePropagaSinTocarBanderas() throws CoordenadasIncorrectasException {
        Arbitro arbitro;
        Celda vacia;
        // Some random layouts have no safe cell with zero adjacent mines, so boards are
        // regenerated until one does, which is what lets the discovery spread.
        do {
            arbitro = new ArbitroInseguro(new Tablero());
            vacia = celdas(arbitro, false).stream().filter(celda -> celda.obtenerNumeroMinasAdyacentes() == 0)
                    .findFirst().orElse(null);
        } while (vacia == null);
        Tablero tablero = arbitro.consultarTablero();
        // Every neighbour of a zero cell is mine-free, so this flag sits on a safe cell that the
        // spread would otherwise reveal. Marking is allowed here because 0 flags is below the 10
        // mines.
        Celda marcada = tablero.obtenerCeldasAdyacentes(vacia.obtenerFila(), vacia.obtenerColumna()).get(0);
        arbitro.marcarODesmarcar(marcada.obtenerFila(), marcada.obtenerColumna());

        arbitro.descubrir(vacia.obtenerFila(), vacia.obtenerColumna());

        // The spread only enters hidden cells, so the marked neighbour must stay marked.
        assertTrue(tablero.clonarCelda(marcada.obtenerFila(), marcada.obtenerColumna()).estaMarcada());
        // Every discovered zero cell must have each neighbour either discovered or marked, which
        // confirms the spread ran to completion.
        for (Celda celda : tablero.clonarCeldas()) {
            if (celda.estaDescubierta() && celda.obtenerNumeroMinasAdyacentes() == 0) {
                for (Celda adyacente : tablero.obtenerCeldasAdyacentes(celda.obtenerFila(), celda.obtenerColumna())) {
                    assertTrue(adyacente.estaDescubierta() || adyacente.estaMarcada());
                }
            }
        }
        assertFalse(arbitro.haExplotadoAlgunaMina());
    }

    @Test
    void noEsLegalDescubrirCeldaDescubiertaOMarcada() throws CoordenadasIncorrectasException {
        Arbitro arbitro = new ArbitroInseguro(new Tablero());
        List<Celda> seguras = celdas(arbitro, false);
        Celda descubierta = seguras.get(0);
        arbitro.descubrir(descubierta.obtenerFila(), descubierta.obtenerColumna());
        assertFalse(arbitro.esLegalDescubrir(descubierta.obtenerFila(), descubierta.obtenerColumna()));
        // The spread from the safe cell only reaches mine-free cells, so this mine cell is still
        // hidden and legal to discover until it is marked.
        Celda marcada = celdas(arbitro, true).get(0);
        assertTrue(arbitro.esLegalDescubrir(marcada.obtenerFila(), marcada.obtenerColumna()));
        arbitro.marcarODesmarcar(marcada.obtenerFila(), marcada.obtenerColumna());
        assertFalse(arbitro.esLegalDescubrir(marcada.obtenerFila(), marcada.obtenerColumna()));
    }

    @Test
    void marcarDesmarcarYLimiteDeBanderas() throws CoordenadasIncorrectasException {
        Arbitro arbitro = new ArbitroSeguro(new Tablero());
        Tablero tablero = arbitro.consultarTablero();
        arbitro.marcarODesmarcar(0, 0);
        assertTrue(tablero.clonarCelda(0, 0).estaMarcada());
        assertTrue(arbitro.esLegalDesmarcar(0, 0));
        assertFalse(arbitro.esLegalMarcar(0, 0));
        arbitro.marcarODesmarcar(0, 0);
        assertTrue(tablero.clonarCelda(0, 0).estaOculta());
        assertFalse(arbitro.esLegalDesmarcar(0, 0));
        // No cell has been discovered, so every flag is legal while the count stays below 10. The
        // eight in row 0 plus two in row 1 reach the limit exactly.
        for (int columna = 0; columna < 8; columna++) {
            assertTrue(arbitro.esLegalMarcar(0, columna));
            arbitro.marcarODesmarcar(0, columna);
        }
        arbitro.marcarODesmarcar(1, 0);
        arbitro.marcarODesmarcar(1, 1);
        assertEquals(10, tablero.contarBanderas());
        // With 10 flags and 10 mines, the check 10 < 10 fails even though the cell is hidden.
        assertFalse(arbitro.esLegalMarcar(1, 2));
        assertTrue(arbitro.esLegalDesmarcar(1, 1));
    }

    @Test
    void coordenadasFueraDelTablero() {
        Arbitro arbitro = new ArbitroSeguro(new Tablero());
        assertThrows(CoordenadasIncorrectasException.class, () -> arbitro.consultarTablero().clonarCelda(8, 0));
        assertThrows(CoordenadasIncorrectasException.class, () -> arbitro.esLegalDescubrir(-1, 0));
        // clonarCelda throws before moverMina runs or the first-discovery flag changes.
        assertThrows(CoordenadasIncorrectasException.class, () -> arbitro.descubrir(0, 8));
        assertThrows(CoordenadasIncorrectasException.class, () -> arbitro.esLegalMarcar(0, -1));
        assertThrows(CoordenadasIncorrectasException.class, () -> arbitro.esLegalDesmarcar(8, 8));
        assertThrows(CoordenadasIncorrectasException.class, () -> arbitro.marcarODesmarcar(-1, 8));
    }

    @Test
    void descubrirMinaPierdeLaPartida() throws CoordenadasIncorrectasException {
        Arbitro arbitro = new ArbitroInseguro(new Tablero());
        Celda mina = celdas(arbitro, true).get(0);
        arbitro.descubrir(mina.obtenerFila(), mina.obtenerColumna());
        assertTrue(arbitro.haExplotadoAlgunaMina());
        // Losing here also follows from the safe cells still being hidden.
        assertFalse(arbitro.haFinalizadoConExito());
    }

    @Test
    void descubrirTodasLasSegurasGanaLaPartida() throws CoordenadasIncorrectasException {
        Arbitro arbitro = new ArbitroInseguro(new Tablero());
        assertFalse(arbitro.haFinalizadoConExito());
        // The list is a snapshot, so cells already revealed by an earlier spread are skipped by
        // the legality check instead of being discovered again.
        for (Celda celda : celdas(arbitro, false)) {
            if (arbitro.esLegalDescubrir(celda.obtenerFila(), celda.obtenerColumna())) {
                arbitro.descubrir(celda.obtenerFila(), celda.obtenerColumna());
            }
        }
        assertTrue(arbitro.haFinalizadoConExito());
        assertFalse(arbitro.haExplotadoAlgunaMina());
    }

    @Test
    void descubrirOcultasConTodasLasMinasMarcadasGana() throws CoordenadasIncorrectasException {
        Arbitro arbitro = new ArbitroSeguro(new Tablero());
        for (Celda mina : celdas(arbitro, true)) {
            arbitro.marcarODesmarcar(mina.obtenerFila(), mina.obtenerColumna());
        }
        // descubrirOcultas reveals only hidden cells, so flagged mines stay covered and the 10
        // flags survive.
        arbitro.descubrirOcultas();
        assertEquals(10, arbitro.consultarTablero().contarBanderas());
        assertTrue(arbitro.haFinalizadoConExito());
    }

    @Test
    void descubrirOcultasConUnaMinaSinMarcarPierde() throws CoordenadasIncorrectasException {
        Arbitro arbitro = new ArbitroSeguro(new Tablero());
        List<Celda> minas = celdas(arbitro, true);
        for (Celda mina : minas.subList(1, minas.size())) {
            arbitro.marcarODesmarcar(mina.obtenerFila(), mina.obtenerColumna());
        }
        // descubrirOcultas writes to the board directly, bypassing the referee's discovery, so the
        // protected first move does not apply and the one unflagged mine is uncovered.
        arbitro.descubrirOcultas();
        assertTrue(arbitro.haExplotadoAlgunaMina());
        assertFalse(arbitro.haFinalizadoConExito());
    }

    @Test
    void seguroMueveLaMinaDelPrimerDescubrimiento() throws CoordenadasIncorrectasException {
        Arbitro arbitro = new ArbitroSeguro(new Tablero());
        Tablero tablero = arbitro.consultarTablero();
        List<Celda> minas = celdas(arbitro, true);
        Celda primera = minas.get(0);
        // moverMina places the new mine before clearing this cell, so the random pick cannot
        // return the same cell. The mine count stays 10, and the recomputed neighbour counts keep
        // the solution consistent.
        arbitro.descubrir(primera.obtenerFila(), primera.obtenerColumna());
        Celda descubierta = tablero.clonarCelda(primera.obtenerFila(), primera.obtenerColumna());
        assertTrue(descubierta.estaDescubierta());
        assertFalse(descubierta.tieneMina());
        assertFalse(arbitro.haExplotadoAlgunaMina());
        assertEquals(10, tablero.contarMinas());
        assertEquals(solucionEsperada(tablero), tablero.obtenerSolucion());

        // The moved mine went to a cell without one, so this cell still holds its mine and was not
        // revealed by any spread. As the second discovery it gets no protection and explodes.
        Celda segunda = minas.get(1);
        arbitro.descubrir(segunda.obtenerFila(), segunda.obtenerColumna());
        assertTrue(arbitro.haExplotadoAlgunaMina());
    }
}

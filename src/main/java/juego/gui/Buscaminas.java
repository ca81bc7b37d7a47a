/*
 * Launches the minesweeper window. The static block loads logging settings from
 * ./logging.properties before anything logs. main takes the referee mode from the first argument,
 * accepts only "seguro" or "inseguro" and defaults to "seguro" when none is given. It then
 * schedules createAndShowGUI on the Swing event thread, which reads the static mode.
 */
package juego.gui;

import java.io.FileInputStream;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Lanzador de la GUI del juego.
 */
public class Buscaminas {
    private static final Logger LOGGER = Logger.getLogger(Buscaminas.class.getName());

    static {
        try {
            LogManager.getLogManager().readConfiguration(
                    new FileInputStream("./logging.properties"));
        } catch (Exception e) {
            // If reading the file fails for any reason, reset drops the log handlers, so logging
            // goes quiet and startup continues.
            System.err.println("INFO: no existe fichero de configuración de log. Se desactiva el logger y se prosigue con la ejecución.");
            LogManager.getLogManager().reset();
        } 
    }

    /** Modo de la GUI. */
    private static String configuracion;

    /**
     * Interfaz gráfica de usuario.
     */
    private static void createAndShowGUI() {
        LOGGER.info(() -> "Inicializando interfaz gráfico");
        //Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);
        //Create and set up the window.
        BuscaminasGUI frame = new BuscaminasGUI(
                "Buscaminas 2.0 - 202011181250 - Metodología de la Programación - Curso 2020-2021 - Modo: " + configuracion,
                configuracion);
        // Closing the window ends the whole program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        //Display the window
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        LOGGER.info(() -> "Lanzando interfaz gráfico...");
        if (args.length >= 1) {
            // Lower-casing means "SEGURO" or "Inseguro" are also accepted.
            configuracion = args[0].toLowerCase();
            if (!configuracion.equals("inseguro") && !configuracion.equals("seguro")) {
                // An invalid mode only prints this message, and no window opens.
                System.out.println("Configuracion incorrecta.\n"
                        + "Debe introducir \"seguro\" o \"inseguro\"");
            } else {
                SwingUtilities.invokeLater(Buscaminas::createAndShowGUI);
            }
        } else {
            configuracion = "seguro";
            SwingUtilities.invokeLater(Buscaminas::createAndShowGUI);
        }
    }
}

package juego.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Aplicación principal del juego. Contiene una barra con pestañas (tablero y
 * solución) y una barra de mensaje de comunicación.
 */
public class BuscaminasGUI extends JFrame {
    private static final Logger LOGGER = Logger.getLogger(BuscaminasGUI.class.getName());

    
    private static final long serialVersionUID = 1L;

    /**
     * Crear la aplicación.
     *
     * @param titulo Título de la ventana.
     * @param configuracion Configuración del árbitro.
     */
    public BuscaminasGUI(String titulo, String configuracion) {
        this.setTitle(titulo);
        this.setMinimumSize(new Dimension(800, 600));
        this.setMaximumSize(new Dimension(1000, 800));

        // Returns null if the image resource is missing. The window then keeps the default icon.
        ImageIcon icono = CargadorImagenes.createImageIcon("bomba2.png", "Icono buscaminas");

        if (icono != null) {
            this.setIconImage(icono.getImage());
        }

        this.getContentPane().setBackground(Color.GRAY);

        // The board must exist first. BarraMensaje's constructor reads the mine count from it and
        // registers itself on it.
        GUITablero guiTablero = new GUITablero(configuracion);
        GUISolucion solucion = new GUISolucion();
        // The configuration reaching GUITablero is always "seguro" or "inseguro", because
        // Buscaminas.main only launches with those values.
        BarraMensaje mensaje = new BarraMensaje(guiTablero, solucion);

        JTabbedPane pestanas = new JTabbedPane();
        pestanas.addTab("Tablero", guiTablero );
        pestanas.addTab("Solución", solucion );

        this.getContentPane().add(pestanas, BorderLayout.CENTER);
        this.getContentPane().add(mensaje, BorderLayout.NORTH);
        LOGGER.info(() -> "Finalizada inicialización GUI");
    }


}

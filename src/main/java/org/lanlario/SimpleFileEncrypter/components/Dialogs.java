/*
 * Static helpers for the Swing front end: platform-aware file choosing, bold titled borders, and
 * icons loaded from classpath resources. On macOS, chooseFile uses the native AWT FileDialog;
 * elsewhere it uses a JFileChooser. Both paths share lastDirectory, so the next chooser opens
 * where the previous accepted choice was made. Both icon helpers go through loadIcon and leave
 * their target unchanged when the resource is missing.
 */
package org.lanlario.SimpleFileEncrypter.components;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.lanlario.SimpleFileEncrypter.crypto.FileCrypter;
import org.lanlario.SimpleFileEncrypter.util.TextUtil;

public class Dialogs
{
    
    /**
     * Holds the directory of the last accepted file choice and is shared by all calls and threads,
     * which is why it is volatile. While it is null, the chooser opens at its default directory.
     */
    private static volatile String lastDirectory = null;
    
    public static void configureMacMenu( String title )
    {
        // Does nothing on other platforms. On macOS it moves menus to the screen menu bar and
        // names the application menu after title.
        if ( FileCrypter.isMacOsX() )
        {
            System.setProperty( "apple.awt.graphics.EnableQ2DX", "true" );
            System.setProperty( "apple.laf.useScreenMenuBar", "true" );
            System.setProperty( "com.apple.mrj.application.apple.menu.about.name", title );
        }
    }
    
    
    public static File chooseFile( Frame owner, String title )
    {
        File chosen = null;
        
        if ( FileCrypter.isMacOsX() )
        {
            FileDialog fd = new FileDialog( owner, title, FileDialog.LOAD );
            
            fd.setDirectory( lastDirectory );
            
            fd.setLocationRelativeTo( owner );
            
            // The FileDialog is modal, so this call blocks until the user picks a file or cancels.
            fd.setVisible( true );
            
            final String str = fd.getFile();
            final String dir = fd.getDirectory();
            
            // getFile returns null on cancel, which leaves chosen null and lastDirectory
            // unchanged.
            if ( str != null )
            {
                final String fullPath = dir + TextUtil.FILE_SEPARATOR + str;
                chosen = new File( fullPath );
                lastDirectory = dir;
            }
        }
        else
        {
            JFileChooser jfc = new JFileChooser( lastDirectory );
            jfc.setMultiSelectionEnabled( false );
            jfc.setDialogTitle( title );
            jfc.setDialogType( JFileChooser.OPEN_DIALOG );
            
            final int code = jfc.showOpenDialog( owner );
            
            // Cancel or error leaves chosen null; only an approved choice updates lastDirectory.
            if ( code == JFileChooser.APPROVE_OPTION )
            {
                chosen = jfc.getSelectedFile();
                lastDirectory = jfc.getCurrentDirectory().getAbsolutePath();
            }
        }
        return chosen;
    }
    
    public static TitledBorder createTitledBorder( String title )
    {
        // An empty title is replaced by "untitled", so the border always shows text.
        if ( TextUtil.isEmpty( title ) )
        {
            title = "untitled";
        }
        
        TitledBorder tb = new TitledBorder( title );
        
        // A fresh TitledBorder may report no font. The look and feel default is used instead, and
        // if neither exists the border keeps its own font.
        Font font = tb.getTitleFont();
        if ( font == null )
        {
            font = UIManager.getFont( "TitledBorder.font" );
        }
        
        if ( font != null )
        {
            // Keeps the font family and size and changes only the style to bold.
            tb.setTitleFont(
                            new Font( font.getName(), Font.BOLD, font.getSize() )
                            );
        }
        
        return tb;
        
    }
    
    public static ImageIcon loadIcon( String resource )
    {
        // The name resolves relative to this class's package unless it starts with '/'. A missing
        // resource gives null, so the method returns null.
        URL resURL = Dialogs.class.getResource( resource );
        
        ImageIcon icon = null;
        if ( resURL != null )
        {
            icon = new ImageIcon( resURL );
        }
        
        return icon;
    }
    
    public static void setWindowIcon( Window window, String iconResource )
    {
        ImageIcon icon = loadIcon( iconResource );
        // A missing icon leaves the window's icon unchanged.
        if ( icon != null )
        {
            window.setIconImage( icon.getImage() );
        }
    }
    
    public static void setMenuIcon( JMenuItem menuItem, String iconResource )
    {
        ImageIcon icon = loadIcon( iconResource );
        // A missing icon leaves the menu item without an icon change.
        if ( icon != null )
        {
            menuItem.setIcon( icon );
        }
    }
    
}

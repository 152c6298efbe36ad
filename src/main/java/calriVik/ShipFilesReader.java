/*
 * Finds a ship's view images and GF file next to a MOD file, reads the GF file's hardpoint
 * section, and writes that section back. The constructor searches the folder straight away.
 * readGFFile then splits the GF text into the lines before the hardpoint entries (glowsPart1), the
 * entries themselves (parsed into hpList) and the lines after them (glowsPart2). writeGFFile
 * rebuilds the file from the two saved text pieces around a new hardpoint list, so gfFile must be
 * set, by the search or by createGFFile, and readGFFile should run first or the surrounding text
 * is written empty.
 */
package calriVik;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.JLabel;

public class ShipFilesReader
{
    File modFile;
    File gfFile;
    
    JLabel imgVL;
    JLabel imgTI;
    
    /**
     * Everything up to the hardpoint header, including any empty [HardPoints] sections skipped on
     * the way.
     */
    String glowsPart1;
    /**
     * The first line of the section after the hardpoints, then the rest of the file.
     */
    String glowsPart2;
    
    Vector<HardPoint> hpList;
    
    /*
    This class is responsible for gather the GF file information and image information.
    Reads the GF file for hardpoint information.
    Additionally responsible for writing hardpoint information back
    into a GF file.
    */
    
    public ShipFilesReader(String pathName)
    {
        modFile = new File(pathName);
        findFiles();
        hpList = new Vector<HardPoint>();
        glowsPart1 = "";
        glowsPart2 = "";
    }
    
    public Vector<HardPoint> getHPList() {return hpList;}
    public JLabel getVLImage() {return imgVL;}
    public JLabel getTIImage() {return imgTI;}
    
    private void findFiles()
    {
        //Locate the ship's VL and TI images and its GF file next to the MOD file.
      
        File path = new File(modFile.getParent());
        // For example, "Frigate_brk.MOD" gives "frigate", which matches "frigatevl.bmp",
        // "frigateti.bmp" and "frigate.gf"; the match uses contains, so when several files match,
        // the last one listed wins.
        String shipName = modFile.getName().toLowerCase().replace(".mod","").replace("_brk", "");
        for (int index = 0; index < path.listFiles().length; index++)
        {
            File file = path.listFiles()[index];
            
            if (file.getName().toLowerCase().contains(shipName + "vl.bmp"))
            {
                imgVL = Utilities.imageFormatToPNG(file.getPath());
            }
            else if (file.getName().toLowerCase().contains(shipName + "ti.bmp"))
            {
                imgTI = Utilities.imageFormatToPNG(file.getPath());
            }
            else if (file.getName().toLowerCase().contains(shipName + ".gf"))
            {
                gfFile = file;
            }
        }
    }
    
    public void readGFFile()
    {
        try
        {
            /*
            This method will read the GF file of the selected MOD file attempting to find the hard point line
            and record all the hard point coordinates
            */
            String starter = "[HardPoints]";
            
            Scanner scan = new Scanner(gfFile);
            scan.useDelimiter("\n");
            
            // An empty string from getNext means the input has run out, and each loop below treats
            // it as the end.
            String next = getNext("", scan);
            
            boolean loop1 = true;
            boolean loop2 = true;
            boolean loop3 = true;
            
            while(loop1)
            {   
                if(next.contains(starter))
                {
                    next = getNext(next, scan);

                    // A header followed at once by another section header counts as an empty
                    // hardpoint block, so both lines are kept as plain text and the search goes
                    // on.
                    if(next.contains("["))
                    { 
                        glowsPart1 = glowsPart1 + "\n" + starter + "\n" + next + "\n";                           
                        next = getNext(next, scan); 
                        continue;
                    }
                    
                    loop1 = false;
                    // The file ends right after the header, so there is nothing to parse and
                    // hpList stays empty.
                    if(next.equals(""))
                    {
                        loop1 = false;
                        loop2 = false;
                        loop3 = false;
                    }
                }
                else
                {
                    // If no header is ever found, the whole file ends up here and hpList stays
                    // empty.
                    glowsPart1 = glowsPart1 + next + "\n";
                    next = getNext(next, scan);
                    if(next.equals(""))
                    {
                        loop1 = false;
                        loop2 = false;
                        loop3 = false;
                    }
                }
            }
            
            //The previous scanner tool will have read the entire GF file up to Hard Points.
            //Now the scanner must record the information for each Hard Point.
            while(loop2)
            {
                readHP(next);
                
                if(scan.hasNext())
                {
                    next = getNext(next, scan);
                }
                else
                {
                    loop2 = false;
                    loop3 = false;
                }
                
                // The line that stops the hardpoint loop opens glowsPart2, so writing puts it back
                // right after the hardpoints.
                if(next.contains("[") || next.equals(""))
                {
                    loop2 = false;
                    loop3 = true;
                    glowsPart2 = next + "\n";
                }
            }
            
            while(loop3)
            {
                if(scan.hasNext())
                {
                    next = getNext(next, scan);
                    glowsPart2 = glowsPart2 + next + "\n";
                }
                else
                {
                    loop3 = false;
                }
                
            }
            
            scan.close();
        } 
        catch (FileNotFoundException e)
        {
            System.out.println("GF File not found?");
        }
        
    }
    
    /**
     * The next argument is only overwritten. Lines of one character or less, such as blank lines,
     * are skipped. Because only "\n" splits lines, a "\r" line ending stays on the returned line.
     */
    private String getNext(String next, Scanner scan)
    {
        try
        {
            next = scan.next();
            while(next.length() <= 1){next = scan.next();}
            
            return next;
        }
        catch(NoSuchElementException noHere){return "";}
    }
    
    private void readHP(String hp)
    {
        // For example, "Gun1=12,34" becomes "Gun1 12 34", which gives the name "Gun1" and the
        // integers 12 and 34. A line not in this form throws from Scanner, and readGFFile does not
        // catch that exception.
        Scanner item = new Scanner(hp.replace("=", " ").replace(",", " "));
        HardPoint newHP = new HardPoint(item.next(), item.nextInt(), item.nextInt());
        hpList.add(newHP);
        item.close();
    }
    
    public void createGFFile()
    {
        // For example, "Frigate_brk.MOD" gives "frigate.gf" in the same folder; createNewFile
        // leaves an existing file as it is.
        gfFile = new File(modFile.getParent() + "/" + modFile.getName().toLowerCase().replace(".mod", ".gf").replace("_brk",""));

        try 
        {
            gfFile.createNewFile();
            System.out.println("GF File created.");
        } catch (IOException e) {System.out.println("PHail");}
    }
    
    public boolean writeGFFile(Vector<HardPoint> shipHPList)
    {
        try
        {
            // Opening the PrintWriter empties the file before the new contents are built.
            PrintWriter pw = new PrintWriter(gfFile);
            
            String contents = glowsPart1 + "[HardPoints]";
            
            for(int index = 0; index < shipHPList.size(); index++)
            {
                HardPoint hp = shipHPList.get(index);
                contents = contents + "\n" + hp.toString();
            }
            contents = contents + "\n" + glowsPart2;
            
            pw.print(contents);
            pw.close();
            // PrintWriter does not throw on write failures, so checkError after close is the only
            // sign that the write failed.
            return !pw.checkError();
        }
        catch (FileNotFoundException e)
        {
            System.out.println("GF File not found?");
            return false;
        }
    }
}

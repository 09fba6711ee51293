/* Stand-in for the native library behind com.lannedex.ds.MainDS: the local stand-in server's book
 * package URL and this machine's keys, in place of the app's hidden strings. */
#include "server.h"

URL(ds_MainDS, sss0, "files/book.dat")   /* the book package's URL */
STRING(ds_MainDS, sss1, "package1")      /* DES password of the package */
STRING(ds_MainDS, sss2, "apiiv01234567890") /* AES IV of the API replies (MCrypt) */

/* Stand-in for the native library behind com.lannedex.df.MainDF. The original hides the app's own
 * strings; this one returns this machine's settings: file names and the local stand-in server's URLs. */
#include "server.h"

STRING(df_MainDF, sss0, "/key.dat")      /* downloaded key file, under the files dir */
STRING(df_MainDF, sss1, "/key.txt")      /* its decrypted copy */
URL(df_MainDF, sss2, "files/key.dat")    /* the key file's URL */
STRING(df_MainDF, sss3, "keyfile1")      /* DES password of the key file */
STRING(df_MainDF, sss4, "DES")           /* cipher name */
STRING(df_MainDF, sss5, ".pdf")          /* PDF extension */
STRING(df_MainDF, sss6, "book.dat")      /* downloaded book package */
STRING(df_MainDF, sss7, "book.zip")      /* its decrypted zip */
STRING(df_MainDF, sss8, "/book")         /* data folder, under the files dir */
STRING(df_MainDF, sss9, "toc")           /* table of contents (".json" while open) */
STRING(df_MainDF, sss10, "content")      /* database (".db" while open) */
STRING(df_MainDF, sss11, "lawbook")      /* PDF (sss5 while open) */
STRING(df_MainDF, sss12, "apikey0123456789") /* AES key of the API replies (MCrypt) */
URL(df_MainDF, sss13, "")                /* API base URL */
URL(df_MainDF, sss14, "")                /* highlight base URL */

#!/bin/bash
# Makes the character keypad's placeholder key images (small solid squares with the key's character,
# or a word on a function key) in res/drawable. Needs ImageMagick and the DejaVu fonts.
set -e
cd "$(dirname "$0")/res/drawable"
# key NAME COLOUR TEXT POINTSIZE; annotate reads % and a leading @ or \ as escapes, so they are escaped
key() { t=${3//\\/\\\\}; t=${t//%/%%}; [ "$t" = @ ] && t='\@'
  convert -size 48x48 "xc:$2" -fill white -font DejaVu-Sans-Bold -pointsize "$4" -gravity center -annotate 0 "$t" -colors 4 -strip "PNG8:$1.png"; }
for c in {a..z}; do key keypad_lower_$c '#37474f' $c 28; key keypad_upper_$c '#283593' ${c^^} 28; done
# KeypadLayoutBuilder's 36 symbols in order: symbol_1..10, then extra_symbol_01..26
s='!@#$%^&*()-=+{}[]\:;"'"'"'<>,./?|~`_$#@!'
for i in $(seq 0 35); do n=$((i + 1)); [ $n -gt 10 ] && n=extra_symbol_$(printf %02d $((n - 10))) || n=symbol_$n
  key keypad_$n '#4e342e' "${s:$i:1}" 28; done
for w in lang:ABC/#: ok:OK refresh:MIX shift:SHIFT back:DEL hide:HIDE enter:ENTER cancel:CANCEL space:SPACE; do
  key keypad_char_${w%%:*} '#1565c0' "${w#*:}" 10; done
